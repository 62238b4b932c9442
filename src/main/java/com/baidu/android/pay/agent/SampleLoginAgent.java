/*
 * Exchanges a login token for access-token data. loginSucced posts request 40985 with this agent
 * as callback. On success, after the base handling and message 3 with arg1 1, the parsed expiry,
 * refresh token and access token are put in a Bundle and sent as message 244. On failure, the base
 * handling runs and the error code and message are sent in a Bundle as message 245.
 */
package com.baidu.android.pay.agent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.AccessTokenResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import org.json.JSONException;

/**
 * 登录成功后获取access token
 * 
 */
public class SampleLoginAgent extends AbstractPayAgent {

    public SampleLoginAgent(Context context, int payType, Handler handler) {
        super(context, payType, handler);
    }

    public void loginSucced(String token) {
        LogUtil.logd("loginSucced");
        mCacheManager.request(40985,ApiRequestFactory.createBdussRequest(token), this);
    }

    @Override
    public void onCacheFailed(int requestCode, CacheRequest request, CacheException cacheException) {
        super.onCacheFailed(requestCode, request, cacheException);
        LogUtil.logd("2222");
        LogUtil.d("onCacheFailed:" + cacheException.getErrorCode());
        // Message 245 is sent for every failed request code, not only for 40985.
        Bundle data = new Bundle();
        if (cacheException != null) {
            data.putInt("error_code", cacheException.getErrorCode());
            data.putString("error_message", cacheException.getMessage());
        }
        Message msg = mHandler.obtainMessage(245);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCacheSuccess(int requestCode, CacheRequest request, Object result) {
        LogUtil.logd("111111");
        super.onCacheSuccess(requestCode, request, result);
        Message m = mHandler.obtainMessage(3);
        m.arg1 = 1;
        mHandler.sendMessage(m);
        if (requestCode == 40985) {
            AccessTokenResponse jsonData = null;
            try {
                jsonData = JsonUtil.fromJson((String) result,
                        AccessTokenResponse.class);
            } catch (JSONException e) {
                LogUtil.errord(e.toString());
                e.printStackTrace();
            }
            // A parse failure leaves jsonData null, so message 244 still goes out but with an
            // empty Bundle. When parsing succeeds, content must be present, because its fields are
            // read directly.
            Bundle data = new Bundle();
            if (jsonData != null) {
                LogUtil.logd("解析成功");
                data.putString("expires_in", jsonData.content.expires_in);
                data.putString("refresh_token",
                        jsonData.content.refresh_token);
                data.putString("access_token", jsonData.content.access_token);
            }
            Message msg = mHandler.obtainMessage(244);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

}
