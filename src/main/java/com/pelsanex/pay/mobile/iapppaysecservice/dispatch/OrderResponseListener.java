/*
 * Loading callback for settlements sent by startPaying, which lets the base class handle the
 * response first. Codes 0 and 106 then go to the caller's callback. Any other code shows a dialog
 * that cannot be cancelled, with the server's error message or, when that is empty, a network
 * error string.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.pelsanex.pay.mobile.response.BaseResponse2;

final class OrderResponseListener extends LoadingResultCallback {
	final com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler handler;
	final com.pelsanex.pay.mobile.iapppaysecservice.dispatch.ResultCallback callback;
	final Activity activity2;

	OrderResponseListener(com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler orderHandler,
			Activity activity, String loadingMessage, com.pelsanex.pay.mobile.iapppaysecservice.dispatch.ResultCallback resultCallback,
			Activity activity2) {
		super(activity, loadingMessage);
		handler = orderHandler;
		callback = resultCallback;
		this.activity2 = activity2;
	}

	@Override
	public final void onResult(BaseResponse2 result) {
		super.onResult(result);
		if ((result.code == 0) || (result.code == 106)) {
			callback.onResult(result);
		} else {
			// The fallback text is written back into result.errorMessage, so the response object
			// carries it afterwards.
			if (TextUtils.isEmpty(result.errorMessage)) {
				ResourceLoader.getInstance(this.activity2);
				result.errorMessage = ResourceLoader.getString("pay_network_unconnent", new Object[0]);
			}
			new ConfirmDialogBuilder(this.activity2).setMessage(result.errorMessage)
					.disableCancel()
					.setClickHandler(new NetworkRetryListener(this)).show();
		}
	}
}
