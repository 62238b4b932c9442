/*
 * Builds the CacheRequest objects for each payment-gateway call. Each static method packs its
 * arguments into name/value pairs or a raw query string, fixes the endpoint URL and HTTP method,
 * and sets the caching, signing and parameter-level flags. Nothing is sent here. The returned
 * request is later prepared by a RequestProcessor such as DefaultCacheListener, where a paramLevel
 * above 0 appends the shared device parameters, and needSign then adds a sign computed over the
 * whole list. The class keeps no state.
 */
package com.baidu.android.pay.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.ResMethod;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.codec.MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ApiRequestFactory {

    /**
     * Private, so the class is used only through its static factory methods.
     */
    private ApiRequestFactory() {

    }

    /**
     * Asks the gateway to send a verification SMS for a card. Every argument goes out as a
     * parameter together with the stored token, and the request is signed.
     */
    public static CacheRequest createSendSmsRequest(Context context, String phone,
        String bankCard, String cardType, boolean bindFlag, String trueName,
        String identityCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone_number", phone));
        params.add(new BasicNameValuePair("card_no", bankCard));
        params.add(new BasicNameValuePair("true_name", trueName));
        params.add(new BasicNameValuePair("identity_type", "1"));
        // A null or empty identity code is sent as an empty value, so the identity_code parameter
        // is always present and never null.
        if (TextUtils.isEmpty(identityCode)) {
            identityCode = "";
        }
        params.add(new BasicNameValuePair("identity_code", identityCode));
        params.add(new BasicNameValuePair("card_type", cardType));
        // true is sent as 1 and false as 0.
        params.add(new BasicNameValuePair("bind_flag", String.valueOf(bindFlag ? 1 : 0)));
        // The token is read from the Account instance for this context when the request is built,
        // not when it is sent.
        params.add(new BasicNameValuePair("token", Account.getInstance(context).getBfbToken()));
        // paramLevel 2 with needSign true means DefaultCacheListener appends the common device
        // parameters and then a sign over all pairs, these included.
        CacheRequest request =
            new CacheRequest(ResType.api,
                "https://www.paygateway.example/easypay/0/android_sendsms/0").setMethod(ResMethod.get).setParams(
                params).setNeedSign(true).setParamLevel(2);
        return request;
    }

    /**
     * 创建图片下载request
     */
    public static CacheRequest createImageRequest(String url) {
        String host = "";
        // Either way host ends up equal to url: without a scheme it is "" + url, and with one it
        // is url itself. url must be non-null, because startsWith is called on it.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            host += url;
        } else {
            host = url;
        }
        // Images are cached and use paramLevel 0, so no common parameters or sign are added during
        // preparation.
        return new CacheRequest(ResType.image, host).setMethod(ResMethod.get).setNeedSign(false).setUseCache(true).setParamLevel(
            0);
    }

    /**
     * Cashdesk query for a merchant number. payType is sent as its decimal text, e.g. 3 becomes
     * "3".
     */
    public static CacheRequest createCashdeskRequest(String bfbNo, int payType, String appVersion) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sp_no", bfbNo));
        params.add(new BasicNameValuePair("pay_type", payType + ""));// 支付方式
        params.add(new BasicNameValuePair("version", appVersion));// 游戏客户的version
        return new CacheRequest(ResType.api, "http://www.paygateway.example/android/0/cashdesk/0").setParams(
            params).setMethod(ResMethod.get).setNeedSign(true).setParamLevel(2);
    }

    public static CacheRequest createBankVerifyRequest(String identityNo, String bfbOrderNo,
        String bankCardNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The name parameter carries identityNo.
        params.add(new BasicNameValuePair("name", identityNo));
        params.add(new BasicNameValuePair("order_no", bfbOrderNo));
        params.add(new BasicNameValuePair("bank_no", bankCardNo));
        // Signed here: MD5 over order_no, name, bank_no and key, in that fixed order, which
        // differs from the order the pairs are added. The gateway-side sign is turned off below,
        // so this sign is the only one sent.
        params.add(new BasicNameValuePair("sign", MD5.toMD5("order_no=" + bfbOrderNo + "&name="
            + identityNo + "&bank_no=" + bankCardNo + "&key=YOUR_SIGN_KEY")));
        return new CacheRequest(ResType.api,
            "http://www.paygateway.example/mc/0/android_interface/0").setMethod(ResMethod.get).setParams(params).setParamLevel(
            2).setNeedSign(false);
    }

    /**
     * Password repair request, sent by POST with the encrypted password fields taken from SafePay.
     */
    public static CacheRequest createPasswordRepairRequest(String loginName, String trueName,
        String idNum, String who, String type, String answer, String encryStr) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("login_name", loginName));
        params.add(new BasicNameValuePair("true_name", trueName));
        // The safe string for confirm_pay_pwd is read once here. pay_pwd below reads getSafeStr(1)
        // again.
        String encryption = SafePay.getInstance().getSafeStr(1);
        // Only a mask is logged, so the encrypted value stays out of the log.
        LogUtil.logd("加密后的密码=******");
        params.add(new BasicNameValuePair("key", SafePay.getInstance().getpw()));
        params.add(new BasicNameValuePair("pay_pwd", SafePay.getInstance().getSafeStr(1)));
        params.add(new BasicNameValuePair("confirm_pay_pwd", encryption));
        params.add(new BasicNameValuePair("who", who));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("answer", answer));
        // The token parameter carries encryStr as given.
        params.add(new BasicNameValuePair("token", encryStr));

        return new CacheRequest(ResType.api, "https://www.paygateway.example/_u/easypay/repair_android")
            .setMethod(ResMethod.post).setParams(params).setParams(params).setParamLevel(2);
    }

    /**
     * 财务快捷支付
     * 
     * @param params
     * @return
     */
    public static CacheRequest createPayRequest(List<NameValuePair> params) {
        // The caller supplies every parameter. needSign is not set here, so signing follows
        // whatever CacheRequest holds by default.
        String url = "https://www.paygateway.example/_u/cashdesk/android_pay";
        CacheRequest request =
                new CacheRequest(ResType.api, url).setMethod(ResMethod.post).setParams(params)
                    .setParamLevel(2);
        return request;
    }

    /**
     * WAP支付到钱包
     * 
     * @param params
     * @return
     */
    public static CacheRequest createWapPayRequest(List<NameValuePair> params, String cookie) {
        // cookie is appended raw after the ?, so it must already be a valid query string. The
        // params are attached as well.
        String url = "https://www.paygateway.example/android/0/pay/0?" + cookie;
        CacheRequest request =
            new CacheRequest(ResType.api, url)
                .setMethod(ResMethod.post).setParams(params).setMethod(ResMethod.get).setParamLevel(2).setNeedSign(false);
        return request;
    }

    public static CacheRequest createDirectPayRequest(String token) {
        // token is appended as the URL's query string as-is. No parameter list is set here, so
        // during preparation only the common parameters and the sign are added.
        String url = "http://www.paygateway.example/api/0/pay/0/android_direct/0?" + token;
        CacheRequest request = new CacheRequest(ResType.api, url).setMethod(ResMethod.get).setNeedSign(true).setParamLevel(
            2);
        return request;
    }

    public static CacheRequest createBankListRequest() {
        // The query is fixed in the URL, and the response is cached.
        String url = "http://www.paygateway.example/android/0/bank/0"
                + "?query_name=query_bank_list&source_flag="
                + "3";
        CacheRequest request =
            new CacheRequest(ResType.api, url).setMethod(ResMethod.get).setParamLevel(
                2).setUseCache(true).setNeedSign(true);
        return request;
    }

    /**
     * 查询手机充值卡支付信息
     * 
     * @param token
     *        到收银台返回的数据
     * @return
     */
    public static CacheRequest createPhoneCardInfoRequest(String token) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        CacheRequest request =
            new CacheRequest(ResType.api, "http://www.paygateway.example/phone_card/0/loading_pay_info_android").setMethod(ResMethod.get).setParams(params)
                .setParamLevel(2).setNeedSign(true);
        return request;
    }

    public static CacheRequest createDebitBankListRequest() {
        // An empty list is passed, so with paramLevel 2 only the common parameters are added
        // during preparation.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        CacheRequest request =
            new CacheRequest(ResType.api,
                "http://www.paygateway.example/android/0/debitbank/0" + "?query_name=query_bank_list&source_flag="
                    + "3").setMethod(ResMethod.get).setParams(params).setParamLevel(
                2);
        return request;
    }

    public static CacheRequest createRepairQueryRequest(String loginName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("login_name", loginName));
        CacheRequest request =
            new CacheRequest(ResType.api, "http://www.paygateway.example/_u/easypay/query_repair_android").setMethod(ResMethod.post).setParams(
                params).setParamLevel(2);
        return request;
    }

    /**
     * 获取银行代码
     * 
     * @param cardNo
     * @return
     */
    public static CacheRequest createBankCodeRequest(String cardNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("card_no", cardNo));
        // new_version is always sent as 1.
        params.add(new BasicNameValuePair("new_version", "1"));
        CacheRequest request =
            new CacheRequest(ResType.api, "http://www.paygateway.example/android/0/bankCode/0").setMethod(
                ResMethod.get).setParams(params).setParamLevel(2);
        return request;
    }

    public static CacheRequest createUpdateRequest(String app_version) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_version", app_version));
        params.add(new BasicNameValuePair("source_flag", "3"));
        CacheRequest request =
            new CacheRequest(ResType.api, "http://www.paygateway.example/android/0/update/0?app_no=pelsanex")
                .setMethod(ResMethod.get).setParams(params).setParamLevel(2);
        return request;
    }
    
    public static CacheRequest createBdussRequest(String bduss) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bduss", bduss));
        // paramLevel 0 with needSign false sends the bduss value alone, without common device
        // parameters or a sign, and it is never cached.
        return new CacheRequest(ResType.api, "https://www.paygateway.example/android/0/bduss/0")
                .setMethod(ResMethod.get).setParams(params).setNeedSign(false).setUseCache(false).setParamLevel(0);
    }

    /**
     * State of a card pay (40969): the service name, the order and the key that goes with it.
     */
    public static CacheRequest getQueryTransRequest(String service, String orderNo, String key) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("service", service));
        params.add(new BasicNameValuePair("order_no", orderNo));
        params.add(new BasicNameValuePair("key", key));
        return new CacheRequest(ResType.api, "http://www.paygateway.example/android/0/trans/0")
                .setMethod(ResMethod.get).setParams(params).setNeedSign(true).setParamLevel(2);
    }

    /**
     * Result of a pay without a card (40981), by its check number.
     */
    public static CacheRequest getNoCardPayResultRequest(String checkno) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("checkno", checkno));
        return new CacheRequest(ResType.api, "http://www.paygateway.example/android/0/nocard_result/0")
                .setMethod(ResMethod.get).setParams(params).setNeedSign(true).setParamLevel(2);
    }
}
