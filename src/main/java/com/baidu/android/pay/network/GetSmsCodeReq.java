/*
 * Sends two kinds of request through one callback. get issues the send-SMS request built from card
 * fields, and checkPayReslut queries a transaction state under a request code the caller chooses.
 * onCacheSuccess tells the replies apart by request code: 40969 is parsed as QueryTransResponse,
 * 40981 as NoEasyResponse, and any other code, including get's 40965, gets a bare acknowledgement.
 * Failures that doCacheFailed does not map are reported as ERROR_CODE_SEND_SMS.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.NoEasyResponse;
import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

public class GetSmsCodeReq extends BaseRequest {


    public GetSmsCodeReq(Context context) {
        super(context);
    }

    public void get(String agrCardNo, String agrValidData, String agrCvv,
                    boolean needBind, String phone, String token, Handler handler) {
        // Replaces any earlier Handler, so replies to earlier requests still pending on this
        // instance also go to the new one.
        mHandler = handler;
        mCacheManager.request(40965,
                ApiRequestFactory.createSendSmsRequest(mContext, agrCardNo, agrValidData, agrCvv,
                        needBind, phone, token), this);
    }

    /**
     * The caller's request code also selects the parser in onCacheSuccess; only 40969 yields a
     * QueryTransResponse.
     */
    public void checkPayReslut(int requestCode, String orderNo, String token, Handler handler) {
        mHandler = handler;
        mCacheManager.request(requestCode, ApiRequestFactory.getQueryTransRequest("get_easypay_trans_state_android",
                orderNo, token), this);
    }

    @Override
    public void onCacheFailed(int requestCode, CacheRequest request, CacheException error) {
        boolean isDo = super.doCacheFailed(requestCode, request, error);
        if (!isDo) {
            sendMessage(ERROR_CODE_SEND_SMS
                    , requestCode, error.getErrorCode(), error.getLocalizedMessage());
        }
    }

    @Override
    public void onCacheSuccess(int requestCode, CacheRequest request, Object result) {
        // Parse errors leave the model null, and each branch then sends ERROR_CODE_NOT_DATA
        // instead of REQUEST_OK.
        if (requestCode == 40969) {
            QueryTransResponse modeResult = null;
            try {
                modeResult = JsonUtil.fromJson((String) result, QueryTransResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (modeResult != null) {
                Bundle data = new Bundle();
                data.putSerializable("extra_pay_result", modeResult);
                sendMessage(REQUEST_OK, requestCode, data);
            } else {
                sendMessage(ERROR_CODE_NOT_DATA, requestCode, "");
            }
        } else if (requestCode == 40981) {
            NoEasyResponse modeResult = null;
            try {
                modeResult = JsonUtil.fromJson((String) result, NoEasyResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (modeResult != null) {
                Bundle data = new Bundle();
                data.putSerializable("extra_pay_result", modeResult);
                sendMessage(REQUEST_OK, requestCode, data);
            } else {
                sendMessage(ERROR_CODE_NOT_DATA, requestCode, "");
            }
        } else {
            // This resolves to sendMessage(int, Object): the request code is boxed into obj and
            // arg1 stays -1, unlike the branches above.
            sendMessage(REQUEST_OK, requestCode);
        }

    }

}
