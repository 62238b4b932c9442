/*
 * Reads payment settings from a PrefsStore and hands them out as plain holder objects or lists.
 * getInstance builds a new helper over the given Context on every call. Each getter reads its keys
 * from the store at call time, so a stored value changed between calls shows up on the next call.
 * Missing keys fall back to an empty string or a fixed default. The ShenZhouFu keys hold
 * '#'-separated numbers, which are either filtered against a minimum or reduced to their largest
 * value across three keys.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.PrefsStore;

import java.util.ArrayList;

public final class PayConfigHelper {

    /**
     * Holds the helper made by the latest getInstance call; it is replaced, not reused, on each
     * call.
     */
    private static PayConfigHelper instance = null;
    /**
     * Every getter reads through this field; only the Context constructor sets it, and the
     * no-argument constructor leaves it null.
     */
    private PrefsStore store;

    private PayConfigHelper() {
    }

    private PayConfigHelper(Context context) {
        this.store = new PrefsStore(context);
    }

    /**
     * Synchronized, so concurrent callers cannot interleave the replace. Each caller gets a fresh
     * helper bound to its own context, and the result is never null.
     */
    public static synchronized PayConfigHelper getInstance(Context context) {
        PayConfigHelper.instance = null;
        PayConfigHelper.instance = new PayConfigHelper(context);

        return PayConfigHelper.instance;
    }

    /**
     * Builds a new AliPayConfig on each call. App-payment fields default to an empty string, while
     * the WAP callback URL, MD5 key and sign type have non-empty defaults, so the sign type is MD5
     * unless one is stored.
     */
    public final AliPayConfig getAliPayConfig() {
        AliPayConfig aliPayConfig = new AliPayConfig();

        aliPayConfig.partner = store.getString("ali_partner", "");
        aliPayConfig.seller = store.getString("ali_seller", "");
        aliPayConfig.rsaPrivate = store.getString("ali_rsa_private", "");
        aliPayConfig.alipayPublic = store.getString("ali_alipay_public", "");
        aliPayConfig.aipayKey = store.getString("aipaykey", "");

        DebugLog.logIfEnabled("PayConfigHelper", "getAliPay()", "AliPay aliPartner = " + DebugLog.shortMsg(aliPayConfig.partner));
        DebugLog.logIfEnabled("PayConfigHelper", "getAliPay()", "AliPay aliSeller = " + DebugLog.shortMsg(aliPayConfig.seller));
        DebugLog.logIfEnabled("PayConfigHelper", "getAliPay()", "AliPay aliRSAPrivate = " + DebugLog.shortMsg(aliPayConfig.rsaPrivate));
        DebugLog.logIfEnabled("PayConfigHelper", "getAliPay()", "AliPay aliAliPayPublic = " + DebugLog.shortMsg(aliPayConfig.alipayPublic));

        // The WAP fields come from their own keys, separate from the app-payment keys above.
        aliPayConfig.wapPartner = store.getString("ali_wappartner", "");
        aliPayConfig.wapSeller = store.getString("ali_wapseller", "");
        aliPayConfig.wapRsaPrivate = store.getString("ali_waprsa_private", "");
        aliPayConfig.wapAlipayPublic = store.getString("ali_wapalipay_public", "");
        aliPayConfig.wapPayCallbackUrl = store.getString("ali_wappay_callback_url", "http://www.paygate.example/");
        aliPayConfig.wapPayMd5Key = store.getString("ali_wappay_md5_key", "YOUR_WAP_MD5_KEY");
        aliPayConfig.wapPaySignType = store.getString("ali_wappay_sign_type", "MD5");

        System.out.println("p = " + store.getString("ali_wappartner", ""));
        System.out.println("p1 = " + store.getString("ali_wappay_callback_url", ""));
        System.out.println("p2 = " + store.getString("ali_wappay_sign_type", ""));
        System.out.println("p3 = " + (store.getString("ali_wappay_md5_key", "").length() > 0 ? "***" : ""));

        return aliPayConfig;
    }

    public final EbPayInfo getEbPayConfig() {
        EbPayInfo ebPayInfo = new EbPayInfo();
        // Reads the key partentId as spelled; all three fields default to an empty string.
        ebPayInfo.partnerId = store.getString("partentId", "");
        ebPayInfo.ebPayKey = store.getString("ebPayKey", "");
        ebPayInfo.returnUrl = store.getString("returnUrl", "");
        return ebPayInfo;
    }

    /**
     * Reads the same key twice, once for the log and once for the result; both reads default to an
     * empty string.
     */
    public final String getAliPayCallback() {
        DebugLog.logIfEnabled("PayConfigHelper", "getAliPayCallBack()", "AliPay callback = " + store.getString("ali_alipay_callback", ""));
        return store.getString("ali_alipay_callback", "");
    }

    /**
     * Returns the entries stored under key whose numeric value is at least args[0], in stored
     * order with duplicates kept. For example, a stored 10#30#50 with args 30 gives [30, 50]; with
     * no args the minimum is -1, so 10#30#50 comes back whole.
     */
    public final ArrayList<String> getShenZhouFuPayList2(String key, int... args)
    {
        int s = -1;

        if ((args != null) && (args.length > 0)) {
            s = args[0];
        }

        ArrayList<String> creditCardList = null;

        String v = store.getString(key, "");

        DebugLog.logIfEnabled("PayConfigHelper", "getShenZhouFuPayList()", "shenzhoufu support card type = " + key + " spport price " + v);

        // An empty or missing value returns null, not an empty list, so callers must check for
        // null.
        if ((v != null) && (!"".equals(v)))
        {
            creditCardList = new ArrayList<>();
            String[] vs = v.split("#");
            for (String v2 : vs) {
                // Integer.parseInt throws NumberFormatException on a non-numeric or blank entry,
                // such as the middle of 10##30, and that exception leaves this method;
                // readMaxValue skips such entries instead.
                if (Integer.parseInt(v2) >= s) {
                    creditCardList.add(v2);
                }
            }
        }

        return creditCardList;
    }

    // Largest number in the '#'-separated list stored under the key, or 0.
    private int readMaxValue(String key) {
        String v = store.getString(key, "");
        // Starting at 0 means a list holding only negative numbers also gives 0.
        int result = 0;
        if ((v != null) && (!"".equals(v)))
        {
            String[] vs = v.split("#");
            for (String v2 : vs) {
                try {
                    int p = Integer.parseInt(v2);
                    result = p > result ? p : result;
                }
                catch (Exception e) {
                    // entries that are not numbers are skipped
                }
            }
        }
        return result;
    }

    /**
     * Takes the largest value across the szx, unicom and telecom lists. For example, 50#100, 30
     * and an empty telecom value give 100, and three empty values give 0.
     */
    public final int getShenZhouFuMaxValue() {
        int value = readMaxValue("shenzhoufu_pay_szx");
        int value2 = readMaxValue("shenzhoufu_pay_unicom");
        value = value2 > value ? value2 : value;
        value2 = readMaxValue("shenzhoufu_pay_telecom");
        value = value2 > value ? value2 : value;
        return value;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing PayConfigHelper, which
     * getAliPayConfig supplies. Its fields are public and stay null until they are filled.
     */
    public final class AliPayConfig
    {
        public String partner;
        public String seller;
        public String rsaPrivate;
        public String alipayPublic;
        public String aipayKey;
        public String wapPartner;
        public String wapSeller;
        public String wapRsaPrivate;
        public String wapAlipayPublic;
        public String wapPayCallbackUrl;
        public String wapPayMd5Key;
        public String wapPaySignType;

        public AliPayConfig()
        {
        }
    }

    /**
     * An inner class like AliPayConfig, filled by getEbPayConfig.
     */
    public final class EbPayInfo
    {
        public String partnerId;
        public String ebPayKey;
        public String returnUrl;

        public EbPayInfo()
        {
        }
    }
}
