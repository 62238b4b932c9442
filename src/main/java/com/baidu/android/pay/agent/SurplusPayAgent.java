/*
 * Submits a balance payment: isDataValid checks that the direct-pay content carries the balance
 * post_info, doPay turns that post_info into form parameters and sends them through mCacheManager
 * under request code 40966, and the cache callbacks report back through mHandler. Both callbacks
 * first post message what 3 with arg1 1. A successful 40966 reply is parsed into a
 * BalancePayResponse and placed in the activity's intent extras. A failure goes either to an
 * exit-dialog message or to a what 20 message, and in the second case isPassError records whether
 * the code was one of the two password-error statuses. Call isDataValid before doPay, because
 * buildParams reads pay.balance.post_info without null checks.
 */
package com.baidu.android.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.model.BalancePayResponse;
import com.baidu.android.pay.model.DirectPayContent;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 该类用于处理余额支付的逻辑
 */
public class SurplusPayAgent extends AbstractPayAgent{
    private static final int STATUS_NOT_REPAIR = 2122;
    private static final int STATUS_PASS_ERROR = 2428;
    private static final int STATUS_PASS_ERROR2 = 38513;
    /**
     * Set only in the non-exit-dialog branch of onCacheFailed; every other outcome leaves the
     * previous value in place.
     */
    public boolean isPassError;

    public SurplusPayAgent(final Context context, int callingPid, final Handler handler) {
        super(context, callingPid, handler);
    }

    /**
     * Copies the post_info fields into name/value pairs in a fixed order, converting the numeric
     * ones with String.valueOf, then appends the password fields;
     * directPayContent.pay.balance.post_info must be non-null.
     */
    private List<NameValuePair> buildParams(DirectPayContent directPayContent, final String passwd, final boolean safePay, boolean isNopassword) {
        DirectPayPostInfo pi = directPayContent.pay.balance.post_info;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("reqip", pi.reqip));
        params.add(new BasicNameValuePair("post_noise_value", pi.post_noise_value));
        params.add(new BasicNameValuePair("sign", pi.sign));
        params.add(new BasicNameValuePair("buyer_login_name", pi.buyer_login_name));
        params.add(new BasicNameValuePair("buyer_user_id", pi.buyer_user_id));
        params.add(new BasicNameValuePair("pay_type", pi.pay_type));
        params.add(new BasicNameValuePair("service", pi.service));
        params.add(new BasicNameValuePair("ret_url", pi.ret_url));


        params.add(new BasicNameValuePair("amount", String.valueOf(pi.amount)));
        params.add(new BasicNameValuePair("count", String.valueOf(pi.count)));
        params.add(new BasicNameValuePair("trans_need_to_pay", pi.trans_need_to_pay));
        params.add(new BasicNameValuePair("every_amount_tpl", String.valueOf(pi.every_amount_tpl)));
        params.add(new BasicNameValuePair("every_order_no", pi.every_order_no));
        params.add(new BasicNameValuePair("first_sp_id_tpl", pi.first_sp_id_tpl));
        params.add(new BasicNameValuePair("first_seller_login_name", pi.first_seller_login_name));
        params.add(new BasicNameValuePair("first_seller_user_id", pi.first_seller_user_id));

        params.add(new BasicNameValuePair("mobile_lock_idt", pi.mobile_lock_idt));

        params.add(new BasicNameValuePair("mobile_amount", String.valueOf(pi.mobile_amount)));

        // pc_mac is always the literal balance, and the two u_ fields below are always sent empty.
        params.add(new BasicNameValuePair("pc_mac", "balance"));
        params.add(new BasicNameValuePair("noise_value", pi.noise_value));

        params.add(new BasicNameValuePair("u_total_amount", ""));
        params.add(new BasicNameValuePair("u_order_no", ""));

        // Without a password the literal no_password is sent and no key pair is added; otherwise
        // the key pair is added just before pay_password.
        if (isNopassword) {
            params.add(new BasicNameValuePair("pay_password", "no_password"));
        } else {
            String encryptPasswd;
            if (safePay) {
                encryptPasswd = SafePay.getInstance().encrypt(passwd);
            } else {
                // When safePay is false, passwd is not used; the value comes from getSafeStr(1)
                // instead.
                encryptPasswd = SafePay.getInstance().getSafeStr(1);
            }
            String mKey = SafePay.getInstance().getpw();

            params.add(new BasicNameValuePair("key", mKey));
            params.add(new BasicNameValuePair("pay_password", encryptPasswd));
        }

        return params;
    }

    public void doPay(DirectPayContent directPayContent, final String passwd, final boolean safePay, boolean isNopassword) {
        List<NameValuePair> params = buildParams(directPayContent, passwd, safePay,isNopassword);
        // The reply comes back to onCacheSuccess or onCacheFailed with this same request code.
        mCacheManager.request(40966, ApiRequestFactory.createPayRequest(params), this);
    }

    public boolean isDataValid(DirectPayContent directPayContent) {
        // mContent is filled only by the first call that finds it null, so later calls validate
        // their argument without replacing the stored content.
        if (null == mContent) {
            mContent = directPayContent;
        }
        boolean bValid = directPayContent != null && directPayContent.user != null
                && directPayContent.user.account != null && directPayContent.pay != null
                && directPayContent.pay.balance != null && directPayContent.pay.balance.post_info != null;
        if (!bValid) {
            // A failed check ends the payment with status 2 before any request is built.
            finishPay(2, generatePayResult(2, null));
        }
        return bValid;
    }


	@Override
	public void onCacheFailed(int requestCode, CacheRequest request, CacheException error) {
		super.onCacheFailed(requestCode, request, error);
		LogUtil.logd("SurplusPayActivity", "onCacheFailed. error = " + error);
		// For error code -8 nothing else is posted after this message, and isPassError is left
		// untouched.
		mHandler.sendMessage(mHandler.obtainMessage(3, 1, 0));
        if(error.getErrorCode()!=-8){
            if (CheckUtils.isShowExitDialog(error)) {
				LogUtil.logd("ShowExitDialog");
                mHandler.sendMessage(mHandler.obtainMessage(0, 7, error.getErrorCode(), error.getMessage()));
            } else {
                // For example, code 2428 or 38513 sets isPassError true, while any other code that
                // reaches here sets it false.
                isPassError = error.getErrorCode() == STATUS_PASS_ERROR
                        || error.getErrorCode() == STATUS_PASS_ERROR2;
                LogUtil.logd("isPassError=" + isPassError);
                mHandler.sendMessage(mHandler.obtainMessage(20, 3, error.getErrorCode(), error.getMessage()));
            }
        }
	}

    @Override
    public void onCacheSuccess(int requestType, CacheRequest cacheRequest, Object result) {
		mHandler.sendMessage(mHandler.obtainMessage(3, 1, 0));

        if (requestType == 40966) {
            BalancePayResponse balanceResponse = null;
            try {
                // If parsing throws, balanceResponse stays null, and that null is still stored
                // under extra_pay_result.
                balanceResponse = JsonUtil.fromJson((String)result, BalancePayResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // mContext must be an Activity for this cast; the extras bundle of its intent is
            // changed in place and sent as the message object.
            Bundle bundle = ((Activity)mContext).getIntent().getExtras();
            bundle.putSerializable("extra_pay_result",balanceResponse);
            bundle.putInt("extra_pay_type", 1);
            mHandler.sendMessage(mHandler.obtainMessage(5, 8, 20, bundle));
            return;
        }

        // Replies to other request codes go to the base class.
        super.onCacheSuccess(requestType, cacheRequest, result);
    }
}
