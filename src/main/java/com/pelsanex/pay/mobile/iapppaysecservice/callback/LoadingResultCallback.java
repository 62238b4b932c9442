/*
 * Shows a non-cancelable loading dialog over the given Activity as soon as the callback is built,
 * and dismisses it when a result arrives or when dismissDialog is called. The callback should
 * therefore be built right when the request starts.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoadingDialog2;
import com.pelsanex.pay.mobile.response.BaseResponse2;

/**
 * 传入Activity时在发起请求时就有个loading dialog，在请求完成再取消
 * 此类与AsyncTask中的onPreExecute和onPostExecute相对应
 * */

public abstract class LoadingResultCallback implements ResultCallback {

	private LoadingDialog2 dialog = null;
	private Activity activity = null;

	public LoadingResultCallback() {

	}

	/**
	 * If activity is null, no dialog is created and both dismiss paths do nothing.
	 */
	public LoadingResultCallback(Activity activity, String message) {

		if (activity != null) {
			this.activity = activity;
			dialog = new LoadingDialog2(this.activity);

			dialog.setCancelable(false);
			dialog.setLoadingMessage(message);
			dialog.show();
		}
	}

	/**
	 * 请求完成取消loading dialog
	 * */
	public void dismissDialog() {
		// The finishing check keeps dismiss from acting on an activity whose window is being torn
		// down.
		if (activity != null && !activity.isFinishing() && dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onResult(BaseResponse2 response) {
		// A subclass that overrides onResult must call super.onResult or dismissDialog, or the
		// dialog stays on screen.
		if (activity != null && !activity.isFinishing() && dialog != null) {
			dialog.dismiss();
		}
	}
}
