/*
 * Builds a signed query string for a payment request. Parameters go into a key-sorted map, and the
 * external order number is checked for presence, length and forbidden characters. A lowercase MD5
 * hex signature is computed over a fixed concatenation of selected fields plus the secret, and
 * every parameter is joined as key=value with the signature appended last. Signing runs before the
 * parameters are written out, because it may add a default quantity to the same map. The static
 * helpers expose the MD5 hex digest and a check that compares MD5(cs+ms+cs) against a supplied
 * signature.
 */
package com.pelsanex.mpay.tools;

import android.text.TextUtils;

import com.pelsanex.mpay.ifmgr.SDKApi;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 协议包
 */
public class PayRequest {
    /**
     * Parameter keys. The signature reads waresid, cpprivateinfo, exorderno, price, quantity and
     * appid in that fixed order, not the map's sorted order.
     */
    private final static String TAG_APPID = "appid";
    private final static String TAG_WARESID = "waresid";
    private final static String TAG_CPPRIVATEINFO = "cpprivateinfo";
    private final static String TAG_EXORDERNO = "exorderno";
    private final static String TAG_PRICE = "price";
    private final static String TAG_QUALITY = "quantity";
    private final static String TAG_SIGNVALUE = "signvalue";

    static final int EXORDER_MAX_LENGTH = 50;
    static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than "
            + EXORDER_MAX_LENGTH + "!";

    /**
     * The order number may not contain either of these, since that would split or break its
     * key=value pair in the output.
     */
    private final static String SEPORATOR = "&";
    private final static String EQUALS = "=";

    /**
     * A TreeMap with natural ordering, so keys come out alphabetically in the query string.
     */
    private Map<String, Object> mParamMap = null;

    public PayRequest() {
        mParamMap = new TreeMap<String, Object>();
    }

    /**
     * 添加请求参数，key为null时忽略
     */
    public void addParam(String key, Object value) {
        // The key is skipped when null. A null value is still stored and later written out as the
        // text "null".
        if (key != null) {
            mParamMap.put(key, value);
        }
    }

    /**
     * Returns null after reporting through SDKApi.e2cp when validation fails or cs is empty.
     * Example: appid=7, exorderno=A1, price=100, waresid=2 gives
     * "appid=7&exorderno=A1&price=100&quantity=1&waresid=2&signvalue=<md5>", where quantity was
     * added during signing.
     */
    public String genSignedUrlParamString(String cs) {
        // 外部订单号
        String exorderno = (String) mParamMap.get(TAG_EXORDERNO);
        if (TextUtils.isEmpty(exorderno)) {
            SDKApi.e2cp("外部订单号不能为空", "");
            return null;
        } else if (exorderno.length() > EXORDER_MAX_LENGTH) {
            SDKApi.e2cp("外部订单号长度不能超过" + EXORDER_MAX_LENGTH + "位", "");
            return null;
        } else if (exorderno.contains(EQUALS) || exorderno.contains(SEPORATOR)) {
            SDKApi.e2cp("外部订单号不能包含" + EQUALS + "和" + SEPORATOR, "");
            return null;
        }

        StringBuilder uri = new StringBuilder();

        // 签名 拼接签名值
        String signvalue = null;
        // Must run before the loop below, because buildSignValue can insert quantity into
        // mParamMap.
        if (!TextUtils.isEmpty(cs)) {
            signvalue = buildSignValue(mParamMap, cs);
        } else {
            SDKApi.e2cp("商品私钥为空，请检查!!", "");
            return null;
        }

        Iterator<?> it = mParamMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            uri.append(key).append(EQUALS).append(mParamMap.get(key) + "")
                    .append(SEPORATOR);
        }
        // The loop leaves a trailing "&", so the signature pair closes the string without a
        // dangling separator.
        uri.append(TAG_SIGNVALUE).append(EQUALS).append(signvalue);

        return uri.toString();
    }

    /**
     * 构造签名值
     */
    private String buildSignValue(Map<String, Object> map, String cs) {
        StringBuilder sb = new StringBuilder();
        // Appending "" turns a missing value into "null", which is why that text (any case) is
        // also blanked.
        String cpprivateinfo = map.get(TAG_CPPRIVATEINFO) + "";
        if (TextUtils.isEmpty(cpprivateinfo)
                || cpprivateinfo.equalsIgnoreCase("null")) {
            cpprivateinfo = "";
        }
        // Writes the default into the caller's map, so quantity=1 also appears in the generated
        // query string.
        if (map.get(TAG_QUALITY) == null) {
            map.put(TAG_QUALITY, 1);
        }
        sb.append(map.get(TAG_WARESID)).append(cpprivateinfo)
                .append(map.get(TAG_EXORDERNO)).append(map.get(TAG_PRICE))
                .append(map.get(TAG_QUALITY)).append(map.get(TAG_APPID));
        String unsignValue = sb.toString();
        SDKApi.e2cp("unsignValue: " + unsignValue, "");
        // Only the concatenation is trimmed; cs is appended unchanged.
        String signvalue = MD5(unsignValue.trim() + cs);
        return signvalue;
    }

    /**
     * md5值
     */
    public static String MD5(String signValue) {
        MessageDigest alga = null;
        try {
            alga = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char is narrowed to its low 8 bits, so only characters up to U+00FF hash as their
        // own value.
        char[] p = signValue.toCharArray();
        byte[] b = new byte[p.length];
        for (int i = 0; i < p.length; i++) {
            b[i] = (byte) p[i];
        }
        byte[] digeststtr = alga.digest(b);
        StringBuffer sb = new StringBuffer();
        byte byteTmp = 0;
        for (int i = 0; i < digeststtr.length; i++) {
            byteTmp = digeststtr[i];
            // The mask maps negative bytes to 0..255. For example -1 becomes 255, giving "ff", and
            // 10 gets a leading zero as "0a".
            int ii = byteTmp & 0xff;
            if (ii < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(ii));
        }
        String digestString = sb.toString();
        return digestString;
    }

    /**
     * 通过传入的ms和key进行验证qianming的正确性
     */
    public static boolean isLegalSign(String sign, String ms, String cs) {
        if (TextUtils.isEmpty(cs)) {
            SDKApi.e2cp("应用秘钥为空，请检查!!", "");

            return false;
        } else if (TextUtils.isEmpty(sign)) {
            SDKApi.e2cp("签名值为空，请检查!!", "");

            return false;
        } else {
            String signs = MD5(cs + ms + cs);
            if (signs.equalsIgnoreCase(sign)) {
                return true;
            } else {
                return false;
            }
        }
    }

}
