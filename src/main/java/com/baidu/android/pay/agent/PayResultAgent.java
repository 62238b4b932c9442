/*
 * Looks up a payment's outcome. request sends either a transaction-state query (40969, with order
 * number and sign key) or a no-card result query (40981, order number only) through mCacheManager,
 * with this object as callback. Both callbacks first send message 3 with arg1 1. On success the
 * string result is parsed into QueryTransResponse and sent as message 96, or into NoEasyResponse
 * and sent as message 97. A parse failure still sends the message, with a null obj.
 */
package com.baidu.android.pay.agent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.Constants;
import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheCallback;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.NoEasyResponse;
import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.network.BaseRequest;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import org.json.JSONException;

/**
 * 支付结果查询
 * 
 */
public class PayResultAgent extends BaseRequest implements Constants,CacheCallback {

    /**
     * For request 40981, failures with this error code skip message 98 and get only the base
     * handling.
     */
    private static final int STATUS_SYSTEM_BUSY = 9999;

    public PayResultAgent(Context context, int payType, Handler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    public void onCacheFailed(int requestCode, CacheRequest request, CacheException cacheException) {
        LogUtil.d("onCacheFailed:" + cacheException);
        Message m = mHandler.obtainMessage(3);
        m.arg1 = 1;
        mHandler.sendMessage(m);
        super.doCacheFailed(requestCode, request, cacheException);

        // Only request 40981 reports failures to the handler, as message 98 carrying the error
        // code and message. Other codes stop after doCacheFailed.
        switch (requestCode) {
            case 40981:
                if (cacheException.getErrorCode() != STATUS_SYSTEM_BUSY) {
                    m = mHandler.obtainMessage(98);
                    m.arg1 = cacheException.getErrorCode();
                    m.obj = cacheException.getMessage();
                    mHandler.sendMessage(m);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCacheSuccess(int requestCode, CacheRequest request, Object result) {
        LogUtil.d("onCacheSuccess:" + JsonUtil.toJson(result));
        Message m = mHandler.obtainMessage(3);
        m.arg1 = 1;
        mHandler.sendMessage(m);
        if (requestCode == 40969) {
            QueryTransResponse jsonData = null;
            try {
                jsonData = JsonUtil.fromJson((String) result,
                        QueryTransResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            m = mHandler.obtainMessage(96);
            m.obj = jsonData;
            mHandler.sendMessage(m);
        }else if (requestCode == 40981) {
            NoEasyResponse jsonData = null;
            try {
                jsonData = JsonUtil.fromJson((String) result,
                        NoEasyResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            m = mHandler.obtainMessage(97);
            m.obj = jsonData;
            mHandler.sendMessage(m);
        }
    }
    /**
     * Any request code other than 40969 or 40981 is ignored: no request is made and no callback
     * follows.
     */
    public void request(int requestCode,String orderno, String signkey) {
        if (requestCode == 40969) {
            mCacheManager.request(40969,
                    ApiRequestFactory.getQueryTransRequest("get_easypay_trans_state_android",
                            orderno, signkey), this);
        }else if (requestCode == 40981) {
            mCacheManager.request(40981,
                    ApiRequestFactory.getNoCardPayResultRequest(orderno), this);
        }

    }


}
