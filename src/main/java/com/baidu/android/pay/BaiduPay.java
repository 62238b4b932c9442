package com.baidu.android.pay;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.android.pay.view.DuokuDialog;

/**
 * The wallet's entry: its login opens the account page (DuokuDialog on the bind page) and hands the
 * token it gets (access_token, expires_in) to the listener; a failed or cancelled login is onFail.
 */
public class BaiduPay {
	/**
	 * appKey and loginType are appended as given, without URL encoding, so they must already be
	 * safe to place in a query string.
	 */
	static final String BIND_URL = "https://openapi.baidu.com/xcloud/1.0/third/bind";
	private static final BaiduPay instance = new BaiduPay();

	public static BaiduPay getInstance() {
		return instance;
	}

	public void login(Activity activity, final AccountListener listener, String loginType, String appKey,
			boolean showLoading, boolean showRecharge) {
		String url = BIND_URL + "?client_id=" + appKey + "&login_type=" + loginType;
		new DuokuDialog(activity, url, new DuokuDialog.AuthListener() {
			@Override
			public void onComplete(Bundle bundle) {
				listener.onComplete(bundle);
			}

			@Override
			public void onFail() {
				listener.onFail();
			}

			// A cancel is reported as onFail, so the listener cannot tell a cancelled login from a
			// failed one.
			@Override
			public void onCancel() {
				listener.onFail();
			}
		}).show();
	}
}
