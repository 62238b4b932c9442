/*
 * Builds and sends payment requests. Each interface method packs its arguments into a PayParam and
 * calls doPay. doPay turns the pay type into a list of form fields and sends them, with the order
 * code, through the cache manager. The type is kept in mPayType so onCacheSuccess can pick the
 * response model, which means the last call on an instance decides how its next reply is parsed.
 * Parsed responses reach the Handler in a Bundle under extra_pay_result, with the reported type
 * under extra_pay_type.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BalancePayResponse;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.model.NoBankPayResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class DoPayReq extends BaseRequest implements DoPay {
    /**
     * Written by doPay and read by onCacheSuccess, so one instance should carry one payment at a
     * time.
     */
    private int mPayType;

    public DoPayReq(Context context) {
        super(context);
    }

    @Override
    public void banacePay(String payType, String authCode, boolean isAvoidPW, String payPW, Handler handler) {
        LogUtil.logd("order=" + authCode);
        PayParam payParam = new PayParam();
        payParam.avoidPassword = isAvoidPW;
        payParam.password = payPW;
        doPay(PAY_TYPE_SURPLUS, payType, authCode, payParam, handler);
    }

    /**
     * The needBindCard parameter sits where the interface names haveBonded, and it is sent as
     * need_bind_card.
     */
    @Override
    public void creditBindAndPay(String payType, String authCode, String credit, String endTime, String checkCode, String phoneNum,
                                 String needBindCard, String name, String smsCode, Handler handler) {
        PayParam payParam = new PayParam();
        payParam.cardNo = credit;
        payParam.validDate = endTime;
        payParam.cvv2 = checkCode;
        payParam.trueName = name;
        payParam.phone = phoneNum;
        payParam.needBindCard = needBindCard;
        payParam.messageVcode = smsCode;
        doPay(PAY_TYPE_BIND_CREDIT, payType, authCode, payParam, handler);
    }

    /**
     * Unlike the credit variant, no CVV or validity date is collected; an identity code is sent
     * instead.
     */
    @Override
    public void depositBindAndPay(String payType, String authCode, String deposit, String IDCard, String name, String phoneNum, String smsCode,
                                  String needBindCard, Handler handler) {
        PayParam payParam = new PayParam();
        payParam.cardNo = deposit;
        payParam.identityCode = IDCard;
        payParam.trueName = name;
        payParam.phone = phoneNum;
        payParam.messageVcode = smsCode;
        payParam.needBindCard = needBindCard;
        doPay(PAY_TYPE_BIND_DEPOSIT, payType, authCode, payParam, handler);
    }

    /**
     * 处理支付请求
     */
    @Override
    public void doPay(int payType, String values, String authCode, PayParam payParam, Handler handler) {
        // The values argument is only logged; it is not added to the field list.
        List<NameValuePair> valuesList = new ArrayList<NameValuePair>();
        LogUtil.logd("doPay paytype=" + payType + "#amount=" + values + "#order=" + authCode);
        mPayType = payType;
        mHandler = handler;
        String secureStr, encrptText;
        // An unknown pay type reaches default and sends a request with an empty field list; its
        // reply later gets ERROR_CODE_NUKNOW.
        switch (payType) {
            case PAY_TYPE_SURPLUS:
                valuesList.add(new BasicNameValuePair("pc_mac", "balance"));
                valuesList.add(new BasicNameValuePair("android_pay_type", "balance"));
                // Only when a password is required: an entered password is encrypted, otherwise
                // getSafeStr(1) supplies the string. The getpw value is sent as key alongside it.
                if (!payParam.avoidPassword) {
                    if (TextUtils.isEmpty(payParam.password)) {
                        // 用户没有输入密码，取安全串
                        secureStr = SafePay.getInstance().getSafeStr(1);
                    } else {
                        // 用户输入了密码，加密密码
                        secureStr = SafePay.getInstance().encrypt(payParam.password);
                    }
                    String aesKey = SafePay.getInstance().getpw();
                    valuesList.add(new BasicNameValuePair("key", aesKey));
                    valuesList.add(new BasicNameValuePair("pay_password", secureStr));
                }
                break;
            // Phone and game cards send the same four fields and differ only in android_pay_type.
            case PAY_TYPE_PHONE_CARD:
                valuesList.add(new BasicNameValuePair("android_pay_type", "pcard"));
                valuesList.add(new BasicNameValuePair("charge_card_type", payParam.cardType));
                valuesList.add(new BasicNameValuePair("card_amount", payParam.cardAmount));
                valuesList.add(new BasicNameValuePair("card_number", payParam.cardNumber));
                valuesList.add(new BasicNameValuePair("card_pwd", payParam.cardPwd));
                break;
            case PAY_TYPE_GAME_CARD:
                valuesList.add(new BasicNameValuePair("android_pay_type", "yxcard"));
                valuesList.add(new BasicNameValuePair("charge_card_type", payParam.cardType));
                valuesList.add(new BasicNameValuePair("card_amount", payParam.cardAmount));
                valuesList.add(new BasicNameValuePair("card_number", payParam.cardNumber));
                valuesList.add(new BasicNameValuePair("card_pwd", payParam.cardPwd));
                break;
            // SMS payment sends only the card type and amount, with no card number or password.
            case PAY_TYPE_SMS:
                valuesList.add(new BasicNameValuePair("android_pay_type", "nobanksms"));
                valuesList.add(new BasicNameValuePair("charge_card_type", payParam.cardType));
                valuesList.add(new BasicNameValuePair("card_amount", payParam.cardAmount));
                break;
            case PAY_TYPE_BIND_CREDIT:
                valuesList.add(new BasicNameValuePair("android_pay_type", "easypay"));
                // An empty CVV is replaced by getSafeStr(2), so the cvv2 field is always present.
                if (!TextUtils.isEmpty(payParam.cvv2)) {
                    encrptText = SafePay.getInstance().encrypt(payParam.cvv2);
                } else {
                    encrptText = SafePay.getInstance().getSafeStr(2);
                }
                valuesList.add(new BasicNameValuePair("cvv2", encrptText));
                String aesKey = SafePay.getInstance().getpw();
                valuesList.add(new BasicNameValuePair("key", aesKey));
                valuesList.add(new BasicNameValuePair("card_type", "1"));
                valuesList.add(new BasicNameValuePair("card_no", payParam.cardNo));
                // true_name is left out rather than sent empty.
                if (!TextUtils.isEmpty(payParam.trueName)) {
                    valuesList.add(new BasicNameValuePair("true_name", payParam.trueName));
                }
                valuesList.add(new BasicNameValuePair("reser", payParam.phone));
                valuesList.add(new BasicNameValuePair("valid_date", payParam.validDate));
                valuesList.add(new BasicNameValuePair("need_bind_card", payParam.needBindCard));
                valuesList.add(new BasicNameValuePair("message_vcode", payParam.messageVcode));
                // Both bind types send bind_flag 0 while fast pay sends 1; all three use the same
                // bank_code.
                valuesList.add(new BasicNameValuePair("bind_flag", "0"));
                valuesList.add(new BasicNameValuePair("bank_code", "1801"));
                break;
            case PAY_TYPE_BIND_DEPOSIT:
                valuesList.add(new BasicNameValuePair("android_pay_type", "easypay"));
                // Deposit cards are sent as card_type 2, with identity fields in place of CVV and
                // validity date.
                valuesList.add(new BasicNameValuePair("card_type", "2"));
                valuesList.add(new BasicNameValuePair("card_no", payParam.cardNo));
                if (!TextUtils.isEmpty(payParam.trueName)) {
                    valuesList.add(new BasicNameValuePair("true_name", payParam.trueName));
                }
                valuesList.add(new BasicNameValuePair("identity_type", "1"));
                valuesList.add(new BasicNameValuePair("identity_code", payParam.identityCode));
                valuesList.add(new BasicNameValuePair("reser", payParam.phone));
                valuesList.add(new BasicNameValuePair("message_vcode", payParam.messageVcode));
                valuesList.add(new BasicNameValuePair("need_bind_card", payParam.needBindCard));
                valuesList.add(new BasicNameValuePair("bind_flag", "0"));
                valuesList.add(new BasicNameValuePair("bank_code", "1801"));
                break;
            case PAY_TYPE_FAST:
                valuesList.add(new BasicNameValuePair("android_pay_type", "easypay"));
                // card_type comes from the caller here (fastPay's deposit argument) rather than a
                // fixed value.
                valuesList.add(new BasicNameValuePair("card_type", payParam.cardType));
                valuesList.add(new BasicNameValuePair("card_no", payParam.cardNo));
                valuesList.add(new BasicNameValuePair("reser", payParam.phone));
                valuesList.add(new BasicNameValuePair("bind_flag", "1"));
                valuesList.add(new BasicNameValuePair("bank_code", "1801"));
                if (!TextUtils.isEmpty(payParam.trueName)) {
                    valuesList.add(new BasicNameValuePair("true_name", payParam.trueName));
                }
                if (!payParam.avoidPassword) {
                    // When a password is required, the repaired flag decides what is sent. If
                    // FillSecurePWDReq has set it, an encrypted password or getSafeStr(1) goes
                    // with key; otherwise only the SMS code goes.
                    if (PreferencesManager.getPreferencesManager(mContext).isRepaired()) {
                        if (TextUtils.isEmpty(payParam.password)) {
                            secureStr = SafePay.getInstance().getSafeStr(1);
                            valuesList.add(new BasicNameValuePair("pay_password", secureStr));
                        } else {
                            encrptText = SafePay.getInstance().encrypt(payParam.password);
                            valuesList.add(new BasicNameValuePair("pay_password", encrptText));
                        }
                        String aesKey2 = SafePay.getInstance().getpw();
                        valuesList.add(new BasicNameValuePair("key", aesKey2));
                    } else {
                        valuesList.add(new BasicNameValuePair("message_vcode", payParam.messageVcode));
                    }
                }
                break;
            default:
                break;
        }
        // Every pay type uses this one request code, so replies are told apart by mPayType, not by
        // requestCode.
        mCacheManager.request(40992
                , ApiRequestFactory.createWapPayRequest(valuesList, authCode), this);
    }


    /**
     * The card number comes from credit and the card type from deposit.
     */
    @Override
    public void fastPay(String payType, String authCode, String credit, String deposit, boolean isAvoidPW, String phoneNo,
                        String smsCode, String name, String payPw, Handler handler) {
        PayParam payParam = new PayParam();
        payParam.cardNo = credit;
        payParam.avoidPassword = isAvoidPW;
        payParam.phone = phoneNo;
        payParam.trueName = name;
        payParam.cardType = deposit;
        payParam.messageVcode = smsCode;
        payParam.password = payPw;
        doPay(PAY_TYPE_FAST, payType, authCode, payParam, handler);
    }

    @Override
    public void gameCardPay(String payType, String authCode, String inputMoney, String cardNo, String cardPw, String price, Handler handler) {
        PayParam payParam = new PayParam();
        payParam.cardType = inputMoney;
        payParam.cardNumber = cardNo;
        payParam.cardPwd = cardPw;
        payParam.cardAmount = price;
        doPay(PAY_TYPE_GAME_CARD, payType, authCode, payParam, handler);
    }

    @Override
    public void phoneCardPay(String payType, String authCode, String inputMoney,
                             String cardNo, String cardPw, String price, Handler handler) {
        PayParam payParam = new PayParam();
        payParam.cardType = inputMoney;
        payParam.cardNumber = cardNo;
        payParam.cardPwd = cardPw;
        payParam.cardAmount = price;
        doPay(PAY_TYPE_PHONE_CARD, payType, authCode, payParam, handler);
    }

    @Override
    public void smsPay(String payType, String authCode, String inputMoney, String price, Handler handler) {
        PayParam payParam = new PayParam();
        payParam.cardType = inputMoney;
        payParam.cardAmount = price;
        doPay(PAY_TYPE_SMS, payType, authCode, payParam, handler);
    }

    @Override
    public void onCacheSuccess(int requestCode, CacheRequest request, Object result) {
        LogUtil.logd("onCacheSuccess");
        BaseResponse resultMode = null;
        // Local copy, so the bind types can be reported as PAY_TYPE_FAST without changing
        // mPayType.
        int payType = mPayType;
        // A parse error leaves resultMode null and ends in ERROR_CODE_NOT_DATA below.
        switch (mPayType) {
            case PAY_TYPE_SURPLUS:
                /* 余额支付 */
                try {
                    resultMode = JsonUtil.fromJson((String) result, BalancePayResponse.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PAY_TYPE_PHONE_CARD:
            case PAY_TYPE_GAME_CARD:
            case PAY_TYPE_SMS:
                /* 运营商支付 */
                try {
                    resultMode = JsonUtil.fromJson((String) result, NoBankPayResponse.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PAY_TYPE_BIND_CREDIT:
            case PAY_TYPE_BIND_DEPOSIT:
                // 签约支付的返回统一归为快捷支付
                payType = PAY_TYPE_FAST;
                try {
                    resultMode = JsonUtil.fromJson((String) result, FastPayResponse.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PAY_TYPE_FAST:
                /* 快捷签约支付 */
                try {
                    resultMode = JsonUtil.fromJson((String) result, FastPayResponse.class);
                } catch (JSONException e) {
                    LogUtil.errord(e.toString());
                    e.printStackTrace();
                }
                break;
            // An unexpected type sends ERROR_CODE_NUKNOW and returns before anything is parsed.
            default:
                sendMessage(ERROR_CODE_NUKNOW, requestCode, "");
                return;
        }
        // Example: a PAY_TYPE_BIND_CREDIT reply that parses gives what REQUEST_OK, arg2 0,
        // extra_pay_type 4 and a FastPayResponse.
        if (resultMode != null) {
            Bundle data = new Bundle();
            data.putInt("extra_pay_type", payType);
            data.putSerializable("extra_pay_result", resultMode);
            sendMessage(REQUEST_OK, requestCode, 0, "", data);
        } else {
            sendMessage(ERROR_CODE_NOT_DATA, requestCode, "");
        }

    }

    @Override
    public void onCacheFailed(int requestCode, CacheRequest request, CacheException error) {
        boolean isDo = super.doCacheFailed(requestCode, request, error);
        if (!isDo) {
            // Fallback when doCacheFailed mapped nothing, with the raw code in arg2 and the
            // localized message in obj.
            sendMessage(ERROR_CODE_BASE, requestCode, error.getErrorCode(), error.getLocalizedMessage());
        }

    }

    /**
     * Mutable holder filled by the DoPayReq interface methods. Its fields are package-private, so
     * only code in this package can set them, and each pay type reads only its own subset.
     */
    public static class PayParam {
        // 密码支付
        String password;
        // 免密支付
        boolean avoidPassword;
        // 卡号
        String cardNo;
        // 有效期
        String validDate;
        // 验证码
        String cvv2;
        // 手机号
        String phone;
        // 卡类型
        String cardType;
        // 充值卡面额
        String cardAmount;
        // 短信验证码
        String messageVcode;
        // 真实姓名
        String trueName;
        // 身份证
        String identityCode;
        // 充值卡号
        String cardNumber;
        // 充值卡密码
        String cardPwd;
        // 是否绑卡
        String needBindCard;

        /**
         * Builds one key=value line per entry, for logging.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder
                .append("payPass=").append(password).append('\n')
                .append("avoidPw=").append(avoidPassword).append('\n')
                .append("cardno=").append(cardNo).append('\n')
                .append("date=").append(validDate).append('\n')
                .append("cvv=").append(password).append('\n')
                .append("phone=").append(phone).append('\n')
                .append("card_type=").append(cardType).append('\n')
                .append("card_amount=").append(cardAmount).append('\n')
                .append("payPass=").append(messageVcode).append('\n')
                .append("trueName=").append(trueName).append('\n')
                .append("card_number=").append(cardNumber).append('\n')
                .append("card_pwd=").append(cardNumber).append('\n')
                .append("need_bind_card=").append(needBindCard).append('\n')
                .append("idcard=").append(needBindCard).append('\n');
            return builder.toString();
        }
    }
}
