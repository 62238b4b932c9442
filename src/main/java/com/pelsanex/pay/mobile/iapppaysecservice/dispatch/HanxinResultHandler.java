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
		RefundResponse hanxinResponse = (RefundResponse) responseObj;
		DebugLog.logIfEnabled("hanxinHandler", "handler()",
				"call  hanxin plugin");
		Utils.setPackageName(this.activity.getPackageName());
		UPOMP.init();
		String str = hanxinResponse.xml;
		DebugLog.logDebug("xml=" + str);
		Bundle localBundle = new Bundle();
		localBundle.putString("xml", str);
		Intent localIntent = new Intent(activity, SplashActivity.class);
		localIntent.putExtras(localBundle);
		OrderHandler.orderId = hanxinResponse.orderId;
		if (useAltRequestCode) {
			activity.startActivityForResult(localIntent, 599);
		} else {
			activity.startActivityForResult(localIntent, 699);
		}
	}

}
