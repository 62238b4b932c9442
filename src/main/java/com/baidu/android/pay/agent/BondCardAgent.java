/*
 * Pays with a card the user has already bound. The list given to setBondCards and the index
 * mCurrPosition select the card; getSmsCode requests an SMS code for it, and doPay posts the pay
 * request with bind_flag 1. isDataValid should run first, since it stores the pay content and
 * calls finishPay(2, ...) when required parts are missing. Whether doPay sends an encrypted pay
 * password or the SMS code depends on the repaired flag in PreferencesManager, which the other
 * agents update. Replies return through onCacheSuccess and onCacheFailed and are forwarded to the
 * screen as Handler messages.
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
import com.baidu.android.pay.model.CashdeskResponse.BondCard;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 
 * 绑定快捷
 *
 */
public class BondCardAgent extends AbstractPayAgent{

    /**
     * Pay-request failure codes that are reported with arg1 10, plus an extra message 64, instead
     * of arg1 3.
     */
    private static final int SEND_SMS_ERROR = 38509;
    private static final int SEND_SMS_ERROR2 = 38510;
    private static final int SEND_SMS_ERROR3 = 38513;
    private static final int SEND_SMS_ERROR4 = 38601; 
    /**
     * Index into mBondCards of the card in use. getSmsCode and buildParams index the list
     * directly, so it must be in range; getCurrBondCard returns null instead of throwing.
     */
    public int mCurrPosition = 0;
    public List<BondCard> mBondCards = new ArrayList<BondCard>();
    
    public BondCardAgent(Context context, int serviceID, Handler handler) {
        super(context, serviceID, handler);
    }
    

    /**
     * 
     * @param isbypass true:不提交支付密码或短信验证码
     * @param smsCode 短信验证码
     */
    public void doPay(boolean isbypass, String smsCode){
        // Builds the form and posts it under service 40968; see buildParams for what isbypass and
        // smsCode change.
        mCacheManager.request(40968, ApiRequestFactory.createPayRequest(buildParams(isbypass,smsCode)), this);
    }
    
    /**
     * Requests an SMS code for the current card's mobile number and account number, passing true
     * where the new-card flow passes false.
     */
    public void getSmsCode(Context context){
        BondCard card = mBondCards.get(mCurrPosition);
        mCacheManager.request(40965, ApiRequestFactory.createSendSmsRequest(context, card.mobile, card.account_no,card.card_type+"", true,"",""), this);
    }
    
    /**
     * Stores content only if none is stored yet, then checks the whole path down to post_info as
     * well as a non-empty bind_card_arr. On any gap it calls finishPay(2, ...) and returns false;
     * for example, an empty bind_card_arr fails even when post_info is present.
     */
    public boolean isDataValid(DirectPayContent content){
        if(this.mContent == null){
            this.mContent = content;
        }
        if(this.mContent == null || this.mContent.user == null ||
           this.mContent.user.account == null ||
           this.mContent.pay == null ||
           this.mContent.pay.easypay == null ||
           this.mContent.pay.easypay.post_info == null ||
           this.mContent.pay.easypay.bind_card_arr == null ||
           this.mContent.pay.easypay.bind_card_arr.length == 0){
            finishPay(2, generatePayResult(2, null));
            return false;
        }
        return true;
    }
    
    /**
     * Builds the pay form for the current bound card. mContent must already have passed
     * isDataValid and mCurrPosition must be in range; true_name and the u_ fields are sent empty.
     */
    private List<NameValuePair> buildParams(boolean isbypass, String smsCode){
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
        params.add(new BasicNameValuePair("amount", String.valueOf(postInfo.amount)));
        params.add(new BasicNameValuePair("count", String.valueOf(postInfo.count)));
        params.add(new BasicNameValuePair("trans_need_to_pay", postInfo.trans_need_to_pay));
        params.add(new BasicNameValuePair("every_amount_tpl", String.valueOf(postInfo.every_amount_tpl)));
        params.add(new BasicNameValuePair("every_order_no", postInfo.every_order_no));
        params.add(new BasicNameValuePair("first_sp_id_tpl", postInfo.first_sp_id_tpl));
        params.add(new BasicNameValuePair("first_seller_login_name", postInfo.first_seller_login_name));
        params.add(new BasicNameValuePair("first_seller_user_id", postInfo.first_seller_user_id));
        params.add(new BasicNameValuePair("recv_type", String.valueOf(postInfo.recv_type)));
        params.add(new BasicNameValuePair("card_type", String.valueOf(mBondCards.get(mCurrPosition).card_type)));
        params.add(new BasicNameValuePair("deposit_amount", String.valueOf(postInfo.deposit_amount)));
        // bank_code is fixed at 1801 and bind_flag at 1, where the new-card flow sends 0; the
        // card's own bank goes in sub_bank_code.
        params.add(new BasicNameValuePair("bank_code","1801"));
        params.add(new BasicNameValuePair("sub_bank_code", mBondCards.get(mCurrPosition).bank_code));
        params.add(new BasicNameValuePair("bank_name", mBondCards.get(mCurrPosition).bank_name));
        params.add(new BasicNameValuePair("bind_flag", "1"));
        params.add(new BasicNameValuePair("reser",mBondCards.get(mCurrPosition).mobile));  
        params.add(new BasicNameValuePair("card_no", mBondCards.get(mCurrPosition).account_no));

        params.add(new BasicNameValuePair("true_name", ""));
        
        params.add(new BasicNameValuePair("u_total_amount", ""));
        params.add(new BasicNameValuePair("u_order_no", ""));
        params.add(new BasicNameValuePair("u_goods_name", ""));
        params.add(new BasicNameValuePair("u_seller_display_name", ""));
        
        // With isbypass true, neither a password nor an SMS code is added. Otherwise a repaired
        // account sends the SafePay value for index 1 with its key, and an unrepaired one sends
        // smsCode as message_vcode.
        if(!isbypass){
            if (PreferencesManager.getPreferencesManager(mContext).isRepaired()) {
                String pwd = SafePay.getInstance().getSafeStr(1);
                LogUtil.logd("加密后的密码=***");
                params.add(new BasicNameValuePair("key", SafePay.getInstance().getpw()));
                params.add(new BasicNameValuePair("pay_password", pwd));
            } else {
                params.add(new BasicNameValuePair("message_vcode",smsCode));
            }
        }
        
        params.add(new BasicNameValuePair("need_bind_card","0"));
        // login_name comes from the stored user name; the remaining fields are sent empty.
        params.add(new BasicNameValuePair("login_name",PreferencesManager.getPreferencesManager(mContext).getUserName()));
        params.add(new BasicNameValuePair("repair_ture_name", ""));
        params.add(new BasicNameValuePair("pay_pwd", ""));
        params.add(new BasicNameValuePair("confirm_pay_pwd", ""));
        params.add(new BasicNameValuePair("who", ""));
        params.add(new BasicNameValuePair("type", ""));
        
        return params;
    }
    
    @Override
    public void onCacheFailed(int serviceId, CacheRequest request,
            CacheException error) {
        LogUtil.logd("BondCardPayActivity", "onCacheFailed. error = " + error);
        mHandler.sendMessage(mHandler.obtainMessage(3, 1,
            0));
        super.onCacheFailed(serviceId, request, error);

        if (error.getErrorCode() != -8) {
            if(CheckUtils.isShowExitDialog(error)){
                mHandler.sendMessage(mHandler.obtainMessage(0, 7,// arg1=7
                    error.getErrorCode(), error.getMessage()));
            }else {
                if (serviceId == 40968) {
                    Message msg = mHandler.obtainMessage(0);
                    msg.obj = error.getMessage();
                    msg.arg2 = error.getErrorCode();
                    // For the four SEND_SMS_ERROR codes, message 64 is sent before the error
                    // message and arg1 becomes 10. For example, 38513 yields 64 and then message 0
                    // with arg1 10, while any other code yields only message 0 with arg1 3.
                    if (SEND_SMS_ERROR == error.getErrorCode()
                            || SEND_SMS_ERROR2 == error.getErrorCode()
                            || SEND_SMS_ERROR3 == error.getErrorCode()
                            || SEND_SMS_ERROR4 == error.getErrorCode()) {
                        msg.arg1 = 10;
                        mHandler.sendEmptyMessage(64);
                    } else {
                        msg.arg1 = 3;
                    }
                    mHandler.sendMessage(msg);
                } else if (serviceId == 40965) {
                    mHandler.sendEmptyMessage(64);
                    mHandler.sendMessage(mHandler.obtainMessage(0, 10, error.getErrorCode(), error.getMessage()));
                }
            }
        }
      
    }

    @Override
    public void onCacheSuccess(int serviceId, CacheRequest request,
            Object response) {
        LogUtil.logd("BondCardPayActivity", "onCacheSuccess. response = " + (String) response);
        if (serviceId == 40968) {
            mHandler.sendMessage(mHandler.obtainMessage(3, 1,
                0));

            FastPayResponse result = null;
            try {
                result = JsonUtil.fromJson((String) response,
                        FastPayResponse.class);
            } catch (JSONException e) {
                LogUtil.errord(e.toString());
                e.printStackTrace();
            }
            // mContext must be an Activity whose launch intent carries extras, because getExtras()
            // returns null otherwise.
            Bundle data = ((Activity) mContext).getIntent().getExtras();
            // 设置支付结果
            data.putSerializable("extra_pay_result",
                    result);
            // 设置支付类型
            int payType = 4;
            data.putInt("extra_pay_type", payType);
            // 设置支付结果状态码
            mHandler.sendMessage(mHandler.obtainMessage(
                5,
                8, 20, data));
        } else if (serviceId == 40965) {  // 确认短信
            mHandler.sendEmptyMessage(4);
        } else {
            super.onCacheSuccess(serviceId, request, response);
        }
        
    }
    
    /**
     * Replaces the held cards with the given list's entries. mCurrPosition is not reset, so
     * callers must adjust it when the new list is shorter.
     */
    public void setBondCards(List<BondCard> cards) {
        if (!mBondCards.isEmpty()) {
            mBondCards.clear();
        }
        mBondCards.addAll(cards);
    }
    
    
    /**
     *
     * @return 绑定快捷 信息
     */
    public BondCard getCurrBondCard(){
        // Returns null rather than throwing when mCurrPosition is past the end of the list.
        if(mBondCards != null && mBondCards.size() > mCurrPosition){
            return mBondCards.get(mCurrPosition);
        }
        return null;
    }

}
