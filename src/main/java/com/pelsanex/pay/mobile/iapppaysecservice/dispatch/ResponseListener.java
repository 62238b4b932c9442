/*
 * Loading callback used by startPayingWithRetry. It lets the base class handle the response and
 * then passes every result, success or failure, to the caller's callback.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.LoadingResultCallback;
import com.pelsanex.pay.mobile.response.BaseResponse2;

final class ResponseListener extends LoadingResultCallback {
	final OrderHandler handler;
	final ResultCallback callback;

	ResponseListener(OrderHandler orderHandler, Activity activity,
			String loadingMessage, ResultCallback resultCallback) {
		super(activity, loadingMessage);
		handler = orderHandler;
		callback = resultCallback;
	}

	@Override
	public final void onResult(BaseResponse2 result) {
		super.onResult(result);
		this.callback.onResult(result);
	}
}
