/*
 * Requests cashdesk data for an order and hands the raw server string back to the Handler. The pay
 * type and signature the caller supplied come back in the same Bundle, so the receiver can match
 * the result to its inputs. Failures go through doCacheFailed, with ERROR_CODE_BASE as the
 * fallback.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.util.LogUtil;

public class CashdeskReq extends BaseRequest {
    public static final String RESULT_SIGN = "sign";
    public static final String RESULT_TYPE = "type";
    /**
     * Remembered by request() and echoed in the success Bundle, so an instance reflects only its
     * most recent call.
     */
    private String signature;
    private int mPayType;

    public CashdeskReq(Context context) {
        super(context);
    }

    public void request(String payType, int type, String sign, Handler handler) {
        mPayType = type;
        // A null sign is stored as "" for the Bundle, while the request factory receives the
        // argument as given.
        signature = ((sign == null) ? "" : sign);
        mHandler = handler;
        mCacheManager.request(40964
                , ApiRequestFactory.createCashdeskRequest(payType, type, sign), this);
    }

    @Override
    public void onCacheSuccess(int requestCode, CacheRequest request, Object result) {
        LogUtil.errord("返回成功");
        Bundle data = new Bundle();
        // The reply is stored unparsed, as a String.
        data.putString("extra_pay_result", (String) result);
        data.putInt(RESULT_TYPE, mPayType);
        data.putString(RESULT_SIGN, signature);
        // Uses the Bundle overload, so obj is "" and arg2 is -1.
        sendMessage(REQUEST_OK, requestCode, data);
    }

    @Override
    public void onCacheFailed(
            int requestCode
            , CacheRequest request
            , CacheException error) {
        boolean isDo = super.doCacheFailed(requestCode, request, error);
        if (!isDo) {
            // Fallback when doCacheFailed mapped nothing: arg2 holds the raw error code and obj
            // its message.
            sendMessage(ERROR_CODE_BASE, requestCode, error.getErrorCode(), error.getMessage());
        }
    }
}
