/*
 * Drives the second step of binding a new card and paying with it: it requests SMS codes, fetches
 * the bank list, submits the pay request and forwards every network result to the screen as
 * Handler messages. Callers fill mBindInfo and mSelectBankInfo first, call getMessageCode to get
 * an SMS code, then call doPay, which runs request(40968) and buildParams. Results arrive in
 * onCacheSuccess and onCacheFailed, keyed by service id. Bank-list replies fill mBanks, and pay
 * replies become a result bundle through startPayResult. Replies parsed as QueryPassModleResponse
 * either open the secure-password step or update the shared repaired flag in PreferencesManager.
 */
package com.baidu.android.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.model.BankInfo;
import com.baidu.android.pay.model.BankInfoResult;
import com.baidu.android.pay.model.BankInfoResultResponse;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.model.QueryPassModleResponse;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class BindFastSecondAgent extends AbstractPayAgent {

    /**
     * Error codes for which a failed 40968 request gets arg1 10 instead of 3 in onCacheFailed; the
     * three constants below belong to the same set.
     */
    private static final int SEND_SMS_ERROR = 38509;

    private static final int SEND_SMS_ERROR2 = 38510;

    private static final int SEND_SMS_ERROR3 = 38513;

    private static final int SEND_SMS_ERROR4 = 38601;

    /**
     * Card-holder data entered by the user. buildParams and getMessageCode read it without a null
     * check, so it must be set before either one runs.
     */
    public BindFastInfo mBindInfo;

    /**
     * Bank list from the last bank-list reply; it is replaced on each 40984 or 40978 success and
     * is null when that reply fails to parse.
     */
    public BankInfoResult mBanks;

    public int mSelectCardType = 0;

    /**
     * The chosen bank. buildParams dereferences it for card_type before its own null check, so it
     * must be non-null when paying; getMessageCode falls back to card type 0 when it is null.
     */
    public BankInfo mSelectBankInfo;

    /**
     * Last parsed pay reply; it is null when the JSON could not be parsed and is still handed to
     * startPayResult in that case.
     */
    private FastPayResponse mResult;

    public BindFastSecondAgent(Context context, int serviceID, Handler handler) {
        super(context, serviceID, handler);
    }

    /**
     * Only the first content passed in is kept, and later calls do not replace it. Submits the
     * bind-and-pay (40968) that the confirm dialog 8 agreed to.
     */
    public void doPay(DirectPayContent content){
        if(mContent == null){
            mContent = content;
        }
        LogUtil.logd("doPay. content = " + mContent);
        request(40968);
    }

    /**
     * Requests an SMS code for the entered card number under service 40965 and keeps only the
     * first content it sees, as doPay does. Success is signalled by message 4; failure by message
     * 49 with arg1 10, followed by message 2048.
     */
    public void getMessageCode(Context context, DirectPayContent content, String phone){
        if(mContent == null){
            mContent = content;
        }
        int cardType = 0;
        if(null != mSelectBankInfo){
            cardType = mSelectBankInfo.cardtype;
        }
        // The card type is sent as a decimal string: "1" for a selected bank whose cardtype is 1,
        // or "0" when no bank is selected.
        mCacheManager.request(
            40965,
            ApiRequestFactory.createSendSmsRequest(
                context,
                phone,
                mBindInfo.getmBankCard(),
                cardType + "",
                false, "", ""
                ), this);
    }

    /**
     * Sends the activity's launch extras, with mBindInfo added under the key bankinfo, as message
     * 5 with arg1 7 and arg2 40965. mContext must be an Activity, and getExtras() returns null
     * when the intent has no extras, so the launching intent must carry some.
     */
    public void goToFillSecurePWD(){
        Bundle data = ((Activity)mContext).getIntent().getExtras();
        data.putSerializable("bankinfo", mBindInfo);
        mHandler.sendMessage(mHandler.obtainMessage(5, 7, 40965, data));
    }

    @Override
    public void onCacheFailed(int serviceId, CacheRequest request, CacheException error) {
        LogUtil.errord(error.getMessage());
        mHandler.sendMessage(mHandler.obtainMessage(3, 1, 0));
        super.onCacheFailed(serviceId, request, error);

        if (error.getErrorCode() != -8)
            if(CheckUtils.isShowExitDialog(error)){
                mHandler.sendMessage(mHandler.obtainMessage(0, 7, error.getErrorCode(), error.getMessage())); // arg1=7
            }else {
                // Bank-list and 40976 failures send the loading-off message a second time before
                // error message 49 with arg1 9.
                if (serviceId == 40978) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, 1, 0));
                    mHandler.sendMessage(mHandler.obtainMessage(49, 9, error.getErrorCode(), error.getMessage()));
                } else if(serviceId == 40984) {
                    // A failed 40984 list fetch is only logged, so the screen receives no error
                    // message for it.
                    LogUtil.logd("自动获取银行卡列表错误");
                } else if (serviceId == 40965) {
                    mHandler.sendMessage(mHandler.obtainMessage(49, 10, error.getErrorCode(), error.getMessage()));
                    mHandler.sendMessage(mHandler.obtainMessage(2048));
                }
                // A failed pay picks arg1 10 for the four SEND_SMS_ERROR codes and 3 for every
                // other code. For example, 38510 gives arg1 10 and 1 gives arg1 3.
                if(serviceId == 40968) {
                    Message msg=mHandler.obtainMessage(49);
                    msg.arg2=error.getErrorCode();
                    msg.obj = error.getMessage();
                    if(SEND_SMS_ERROR == error.getErrorCode() || SEND_SMS_ERROR2 == error.getErrorCode() || SEND_SMS_ERROR3 == error.getErrorCode() || SEND_SMS_ERROR4 == error.getErrorCode()){
                        msg.arg1=10;
                    }else{
                        msg.arg1=3;
                    }
                    mHandler.sendMessage(msg);
                } else if (serviceId == 40976) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, 1, 0));
                    mHandler.sendMessage(mHandler.obtainMessage(49, 9, error.getErrorCode(), error.getMessage()));
                }
            }
    }

    @Override
    public void onCacheSuccess(int serviceId, CacheRequest request,
                               Object response) {
        LogUtil.logd("response=" + response.toString());
        mHandler.sendMessage(mHandler.obtainMessage(3, 1, 0));
        if(serviceId == 40984){
            parseBanks(response);
        }else if (serviceId == 40978){
            parseBanks(response);
            mHandler.sendMessage(mHandler.obtainMessage(0, 6, 0));
        } else if (serviceId == 40965) {  // 确认短信
            mHandler.sendEmptyMessage(4);
        } else if (serviceId == 40968) {
            // A parse failure leaves mResult null, and it is still passed to startPayResult, so
            // message 5 is sent either way.
            try {
                mResult = JsonUtil.fromJson((String) response,
                    FastPayResponse.class);
            } catch (JSONException e) {
                mResult = null;
                e.printStackTrace();
            }
            startPayResult(mResult);
        } else if(serviceId == 40976) {
            QueryPassModleResponse modelResult =null;
            try{
                modelResult = JsonUtil.fromJson((String) response,
                        QueryPassModleResponse.class);
            }catch(JSONException e){
                e.printStackTrace();
            }
            // Only a parsed reply whose content.paypass equals "0" leads to goToFillSecurePWD. A
            // parse failure, a missing field or any other value sends message 0 with arg1 8.
            if(modelResult !=null && modelResult.content != null && null !=modelResult.content.paypass && modelResult.content.paypass.equals("0")){
                goToFillSecurePWD();
            }else{
                mHandler.sendMessage(mHandler.obtainMessage(0, 8, 0));
            }

        }else if (serviceId == 40983) {
            QueryPassModleResponse response2 = null;
            try {
                response2 = JsonUtil.fromJson((String) response, QueryPassModleResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A paypass of "0" stores repaired=false; everything else, including a reply that
            // failed to parse, stores true. BondCardAgent.buildParams reads this flag to choose
            // between a password and an SMS code.
            if (response2 != null && response2.content != null && null != response2.content.paypass && response2.content.paypass.equals("0")) {
                LogUtil.logd("未补全");
                PreferencesManager.getPreferencesManager(mContext).setRepaired(false);
            }else {
                LogUtil.logd("已经补全");
                PreferencesManager.getPreferencesManager(mContext).setRepaired(true);
            }
        }else {
            super.onCacheSuccess(serviceId, request, response);
        }
    }

    /**
     * Builds the form fields for the pay request from the post info in mContent, the selected bank
     * and mBindInfo. mContent with its pay, easypay and post_info, mSelectBankInfo and mBindInfo
     * must all be non-null, because each is dereferenced without a check; numbers become strings
     * by concatenation with "".
     */
    private List<NameValuePair> buildParams(){
        LogUtil.d("buildParams. content = " + mContent);
        LogUtil.d("buildParams. pay = "
                        + mContent.pay);
        LogUtil.d("buildParams. easypay = "
                        + mContent.pay.easypay);
        LogUtil.d("buildParams. post info = "
                        + mContent.pay.easypay.post_info);
        DirectPayPostInfo postInfo = mContent.pay.easypay.post_info;
        //创建一个集合对象来保存
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("reqip", postInfo.reqip));
        params.add(new BasicNameValuePair("post_noise_value",postInfo.post_noise_value));
        params.add(new BasicNameValuePair("sign", postInfo.sign));
        params.add(new BasicNameValuePair("buyer_login_name",
            postInfo.buyer_login_name));
        params.add(new BasicNameValuePair("buyer_user_id", postInfo.buyer_user_id));
        params.add(new BasicNameValuePair("pay_type", postInfo.pay_type));
        params.add(new BasicNameValuePair("service", postInfo.service));
        params.add(new BasicNameValuePair("ret_url", postInfo.ret_url));
        params.add(new BasicNameValuePair("amount", postInfo.amount + ""));
        params.add(new BasicNameValuePair("count", postInfo.count + ""));
        params.add(new BasicNameValuePair("trans_need_to_pay",
            postInfo.trans_need_to_pay));
        params.add(new BasicNameValuePair("every_amount_tpl",
            postInfo.every_amount_tpl + ""));
        params.add(new BasicNameValuePair("every_order_no", postInfo.every_order_no));
        params.add(new BasicNameValuePair("first_sp_id_tpl",
            postInfo.first_sp_id_tpl));
        params.add(new BasicNameValuePair("first_seller_login_name",
            postInfo.first_seller_login_name));
        params.add(new BasicNameValuePair("first_seller_user_id",
            postInfo.first_seller_user_id));
        params.add(new BasicNameValuePair("recv_type", postInfo.recv_type + ""));
        params.add(new BasicNameValuePair("card_type", mSelectBankInfo.cardtype + ""));
        params.add(new BasicNameValuePair("deposit_amount",
            postInfo.deposit_amount + ""));
        // bank_code is the fixed value 1801 and bind_flag the fixed value 0; the chosen bank goes
        // in sub_bank_code and bank_name.
        params.add(new BasicNameValuePair("bank_code", "1801"));
        params.add(new BasicNameValuePair("sub_bank_code", mSelectBankInfo.bankcode));
        params.add(new BasicNameValuePair("bank_name", mSelectBankInfo.bankname));
        params.add(new BasicNameValuePair("bind_flag", "0"));
       
        
        params.add(new BasicNameValuePair("message_vcode", mBindInfo.mSmsVCode));
        params.add(new BasicNameValuePair("reser", mBindInfo.getmPhone()));
        params.add(new BasicNameValuePair("card_no", mBindInfo.getmBankCard()));
        params.add(new BasicNameValuePair("true_name", mBindInfo.getmName()));
        params.add(new BasicNameValuePair("identity_type", "1"));
        params.add(new BasicNameValuePair("identity_code", mBindInfo.getmIdCard()));
        
        int mCardType = 0;//default:储蓄卡    ＝0
        if(mSelectBankInfo !=null){
            mCardType = mSelectBankInfo.cardtype;
        }
        
        // Only cardtype 1 adds valid_date, the CVV and its key; any other value sends none of
        // them. valid_date is the year's string form followed by the month with no separator, so
        // year 25 and month "08" give "2508".
        if (mCardType == 1) {// 信用卡
            // 信用卡参数valid_date是有效期：年份和月份拼接。信用卡必填信息
            params.add(new BasicNameValuePair("valid_date", String.valueOf(mBindInfo.getmYear())
                + mBindInfo.getmMonth()));
            // The CVV is taken from SafePay rather than from mBindInfo, and only a mask is written
            // to the log.
            String safe_cvv = SafePay.getInstance().getSafeStr(2);
            LogUtil.logd("加密后的cvv=***");
            params.add(new BasicNameValuePair("key", SafePay
                .getInstance().getpw()));
            params.add(new BasicNameValuePair("cvv2", safe_cvv));
        }

        // need_bind_card mirrors mBindInfo.isBindCard(); the u_ fields and pay_password are sent
        // empty.
        params.add(new BasicNameValuePair("need_bind_card",
            (mBindInfo.isBindCard() ? "1" : "0")));
        params.add(new BasicNameValuePair("u_total_amount", ""));
        params.add(new BasicNameValuePair("u_order_no", ""));
        params.add(new BasicNameValuePair("u_goods_name", ""));
        params.add(new BasicNameValuePair("u_seller_display_name", ""));
        params.add(new BasicNameValuePair("pay_password", ""));
        return params;
    }

    
    /**
     * Parses a bank-list reply into mBanks; a parse failure sets mBanks to null, and so does a
     * reply with no content. The two arrays then trade places: credit receives the parsed debit
     * array and debit the parsed credit one. For example, a reply with 3 credit and 5 debit
     * entries logs credit size=5 and mBanks.debit=3.
     */
    private void parseBanks(Object response) {
        BankInfoResultResponse result = null;
        try {
            result = JsonUtil.fromJson((String) response,
                BankInfoResultResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result != null) {
            mBanks = result.content;
        } else {
            mBanks = null;
        }
        if (mBanks != null) {
            BankInfo[] saveSours = null;
            if (mBanks.credit != null) {
                saveSours = mBanks.credit;
            }
            BankInfo[] creditSours = null;
            if (mBanks.debit != null) {
                creditSours = mBanks.debit;
            }
            mBanks.credit = creditSours;
            mBanks.debit = saveSours;
        }
        LogUtil.logd("获取银行卡列表"+"credit size="+(mBanks == null || mBanks.credit == null ? 0 : mBanks.credit.length)+"#mBanks.debit="+(mBanks == null || mBanks.debit == null ? 0 : mBanks.debit.length));
    }

    /**
     * Puts the result, possibly null, and pay type 4 into the activity's launch extras and sends
     * them as message 5 with arg1 8 and arg2 40964. The same extras requirement as in
     * goToFillSecurePWD applies.
     */
    private void startPayResult(FastPayResponse result) {
        Bundle data = ((Activity) mContext).getIntent().getExtras();
        // 设置支付结果
        data.putSerializable("extra_pay_result", result);
        // 设置支付类型
        int payType = 4;
        data.putInt("extra_pay_type", payType);
        // 设置支付结果状态码
        mHandler.sendMessage(mHandler.obtainMessage(5,
            8, 40964, data));
    }

    /**
     * Only 40984, 40978 and 40968 build a request, and any other id is ignored without notice.
     * Both bank-list ids send the same request and differ only in how onCacheSuccess treats the
     * reply.
     */
    public void request(int serviceID){
        CacheRequest mCacheRequest = null;
        if(serviceID == 40984 || serviceID == 40978){
            mCacheRequest = ApiRequestFactory.createBankListRequest();
        } else if (serviceID == 40968) {
            LogUtil.d("request. content = " + mContent);
            mCacheRequest = ApiRequestFactory.createPayRequest(buildParams());
        }
        if(mCacheRequest != null) {
            mCacheManager.request(serviceID, mCacheRequest, this);
        }
    }
}
