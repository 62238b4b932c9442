/*
 * Sends the payment password with card agreement fields and the account token. It parses the reply
 * as a FastPayResponse and reports it under extra_pay_result. Once any reply arrives, it sets the
 * repaired preference flag, which DoPayReq reads to choose between the password and SMS-code
 * fields for fast pay.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.pay.api.ApiRequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.PreferencesManager;

import org.json.JSONException;

public class FillSecurePWDReq extends BaseRequest {

    public FillSecurePWDReq(Context context) {
        super(context);
    }

    public void request(String pwdPageId
            , String pwd
            , String agrCardNo
            , String agrValidData
            , String agrCvv
            , String agrPhone) {
        // The token is read from mAccount when the request is built, not when the instance is
        // created.
        mCacheManager.request(40979
                , ApiRequestFactory.build(pwdPageId
                , pwd, agrCardNo, agrValidData, agrCvv, agrPhone, mAccount.getBfbToken()), this);
    }

    @Override
    public void onCacheSuccess(int requestCode, CacheRequest request, Object result) {
        FastPayResponse resultMode=null;
        try {
         resultMode = JsonUtil.fromJson((String) result, FastPayResponse.class);
        } catch (JSONException e) {
            resultMode = null;
            e.printStackTrace();
        }
        // Set once the reply arrives, before checking whether parsing worked, so even an
        // unparsable reply moves later fast payments onto the password fields.
        PreferencesManager.getPreferencesManager(mContext).setRepaired(true);

        // Only a parsed response goes out as REQUEST_OK; a null one becomes ERROR_CODE_NOT_DATA.
        if (resultMode != null) {
            Bundle data = new Bundle();
            data.putSerializable("extra_pay_result", resultMode);
            sendMessage(REQUEST_OK, requestCode, 0, "", data);
        }else{
            sendMessage(ERROR_CODE_NOT_DATA, requestCode, "");
        }
    }

    @Override
    public void onCacheFailed(
            int requestCode
            , CacheRequest request
            , CacheException error) {
        boolean isDo = super.doCacheFailed(requestCode, request, error);
        if (!isDo) {
            // The fallback uses ERROR_CODE_SEND_SMS with arg1 fixed at 0, the raw code in arg2 and
            // the localized message in obj.
            sendMessage(ERROR_CODE_SEND_SMS
                    , 0, error.getErrorCode(), error.getLocalizedMessage());
        }
    }
}
