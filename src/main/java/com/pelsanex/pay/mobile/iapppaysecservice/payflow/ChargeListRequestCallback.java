/*
 * Handles the charge-list response. A zero return code stores the response in the application
 * singleton. Every outcome notifies the optional ready listener, and a nonzero code also shows a
 * short failure toast after that notification.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.widget.Toast;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.response.BaseResponse2;
import com.pelsanex.pay.mobile.protocol.response.ChargeListResponse;
import com.pelsanex.plat.MyApplication;

final class ChargeListRequestCallback extends LoadingResultCallback {
    private final ChargeListReadyListener chargeListCallback;
	private final PayFlow owner;
    ChargeListRequestCallback(PayFlow owner, Activity activity, String message, ChargeListReadyListener chargeListCallback) {
      super(activity, message);
      this.owner = owner;
      this.chargeListCallback = chargeListCallback;
    }

    @Override
    public final void onResult(BaseResponse2 response) {
      // The superclass handling runs before either branch, so it happens whether or not the
      // request succeeded.
      super.onResult(response);
      if (response.getRetCode() == 0) {
        // A successful response is assumed to be a ChargeListResponse; any other type here throws
        // ClassCastException.
        MyApplication.getInstance().mGetChargeListMsgResponse = ((ChargeListResponse)response);

        if (chargeListCallback != null) {
          chargeListCallback.onReady();
        }
      }
      else {
        if (chargeListCallback != null) {
          chargeListCallback.onReady();
        }
        // The toast uses the owner's activity rather than the activity handed to the superclass
        // constructor.
        Toast.makeText(owner.activity, "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
      }
    }
  }
