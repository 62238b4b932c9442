/*
 * Sends a password-repair request built from the user's real name, ID number, card data and CVV,
 * together with the token from mAccount.getBfbToken(), and reports the outcome to the screen. A
 * success parses the reply, marks the account repaired in PreferencesManager and sends message 112
 * with the parsed result. A failure carrying code 5114 also sends 112, but with a null result.
 * Each callback first hides loading and then sends 28672 on success or 28673 on failure.
 */
package com.baidu.android.pay.agent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.cache.CacheCallback;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PreferencesManager;

import org.json.JSONException;

/**
 * 
 * 负责认证用户为本人
 */
public class FillSecurePWDAgent extends BaseAgent implements CacheCallback{


    /**
     * A failure carrying this code is answered with message 112, as a success is, but its obj is
     * null because no reply body is parsed.
     */
    private final static int STATUS_CODE_SUCCESS = 5114;


    public FillSecurePWDAgent(Context context, int serviceId, Handler handler) {
        super(context, serviceId, handler);
    }


    @Override
    public void onCacheFailed(int serviceId, CacheRequest request, CacheException error) {
    	LogUtil.d("onCacheFailed:" + error);
    	Message loading = mHandler.obtainMessage(3);
		loading.arg1 = 1;
		mHandler.sendMessage(loading);
		Message action = mHandler.obtainMessage(28673);
		mHandler.sendMessage(action);

        super.onCacheFailed(serviceId, request, error);
        if (error.getErrorCode() != -8) {
            if(CheckUtils.isShowExitDialog(error)) {
                Message msg = mHandler.obtainMessage(0);
                // arg1=7,附带错误码和错误信息
                msg.arg1 = 7;
                msg.arg2 = error.getErrorCode();
                msg.obj = error.getMessage();
                mHandler.sendMessage(msg);
            } else {
                if (serviceId == 40979) {
                    if (error.getErrorCode() == STATUS_CODE_SUCCESS) {
                        Message msg = mHandler.obtainMessage(112);
                        msg.obj = null;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage(0);
                        msg.arg1 = 3;
                        msg.arg2 = error.getErrorCode();
                        msg.obj = error.getMessage();
                        mHandler.sendMessage(msg);
                    }
                } else {
                    super.onCacheFailed(serviceId, request, error);
                }
            }
        }
    }

    @Override
    public void onCacheSuccess(int serviceId, CacheRequest request, Object response) {
        LogUtil.d("onCacheSuccess:" + JsonUtil.toJson(response));
        Message msg = mHandler.obtainMessage(3);
		msg.arg1 = 1;
		mHandler.sendMessage(msg);
		Message loading = mHandler.obtainMessage(28672);
		mHandler.sendMessage(loading);
        // The repaired flag is set to true even when the reply fails to parse, and in that case
        // message 112 carries null.
        if (serviceId == 40979) {

            FastPayResponse result = null;
            try {
                result = JsonUtil.fromJson((String) response,
                        FastPayResponse.class);
            } catch (JSONException e) {
                result = null;
                e.printStackTrace();
            }
            PreferencesManager.getPreferencesManager(mContext).setRepaired(true);
            Message msg1 = mHandler.obtainMessage(112);
            msg1.obj = result;

            mHandler.sendMessage(msg1);
        } else {
            super.onCacheSuccess(serviceId, request, response);
        }
    }

  
    /**
     * The result arrives in onCacheSuccess or onCacheFailed under service 40979.
     */
    public void request(String realname, String idnum, String cardno, String cardtype, String cvv2, String ukey){	    	
    	mCacheManager.request(40979, ApiRequestFactory.createPasswordRepairRequest(realname, idnum, cardno, cardtype, cvv2, ukey, mAccount.getBfbToken()),this);
    }

}
