/*
 * Takes the response of an order created by createOrder and launches the UnionPay plugin's splash
 * activity with the response XML as an extra.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.protocol.response.RefundResponse;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

final class HanxinResultHandler implements ResultCallback {
	final Activity activity;
	final boolean useAltRequestCode;

	HanxinResultHandler(Activity activity, boolean useAltRequestCode) {
		this.activity = activity;
		this.useAltRequestCode = useAltRequestCode;
	}

	@Override
	public final void onResult(Object responseObj) {
		// Assumes the response is a RefundResponse; any other object makes this cast throw
		// ClassCastException.
		RefundResponse hanxinResponse = (RefundResponse) responseObj;
		DebugLog.logIfEnabled("hanxinHandler", "handler()",
				"call  hanxin plugin");
		Utils.setPackageName(this.activity.getPackageName());
		UPOMP.init();
		String xml = hanxinResponse.xml;
		DebugLog.logDebug("xml=" + xml);
		Bundle extras = new Bundle();
		extras.putString("xml", xml);
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.putExtras(extras);
		// Stores the order id globally so that a later startQuery asks about this order.
		OrderHandler.orderId = hanxinResponse.orderId;
		// startHanxinPay passes its charging flag here. Charging flows start the activity with
		// request code 599, and purchase flows use 699.
		if (useAltRequestCode) {
			activity.startActivityForResult(intent, 599);
		} else {
			activity.startActivityForResult(intent, 699);
		}
	}

}
