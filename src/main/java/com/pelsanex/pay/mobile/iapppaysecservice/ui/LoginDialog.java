/*
 * A login prompt that shows the account and, once shown, closes itself after three seconds and
 * reports one code through IAccountCallback. Pressing back removes the pending timeout and reports
 * a different code. Tapping the message view also removes it and starts AccountManager's account
 * switch instead. LoginClickListener and LoginTimeoutTask read the package-private fields
 * directly.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.pelsanex.mpay.ifmgr.IAccountCallback;

public final class LoginDialog extends Dialog {

	Activity activity;
	boolean switchAllowed;
	boolean rememberAccount;

	IAccountCallback callback;
	String account;
	long timeout;

	private TextView accountView;
	private TextView messageView;

	Handler handler;
	Runnable timeoutTask;

	public static boolean shown = false;

	public LoginDialog(Context context, String account, long timeout,
                       IAccountCallback callback, boolean switchAllowed, boolean rememberAccount) {
		super(context, Res.style(context, "aipay_prompt_login_dialog"));

		this.callback = callback;
		this.account = account;
		this.timeout = timeout;
		// The Handler binds to the constructing thread's Looper, so the timeout task runs on that
		// thread.
		this.handler = new Handler();
		// The context must be an Activity; otherwise this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.switchAllowed = switchAllowed;
		this.rememberAccount = rememberAccount;
	}

	@Override
	public final void dismiss() {
		try {
			super.dismiss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final void onBackPressed() {
		// Removing the timeout first means a back press reports only its own code, with an empty
		// account and -1.
		this.handler.removeCallbacks(this.timeoutTask);

		this.callback.onCallBack(2184, "", -1L);
		super.onBackPressed();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		LogUtil.d("dialog. onCreate.");

		super.onCreate(savedInstanceState);

		this.setContentView(Res.layout(getContext(), "aipay_login_loading_dialog"));
		accountView = (TextView) findViewById(Res.id(getContext(), "account"));

		// The label string resource is formatted with the account as its argument.
		String lableString = getContext().getString(
				Res.string(getContext(), "ipay_login_lable"), account);

		if (!TextUtils.isEmpty(lableString)) {
			SpannableString ss = new SpannableString(lableString);
			ForegroundColorSpan fc = new ForegroundColorSpan(Color.rgb(250,
					120, 0));
			// Orange covers index 4 to the end; for example, a 7-character label gets characters 4
			// to 6 colored. The account text is set only inside this check.
			if (ss.length() >= 4) {
				ss.setSpan(fc, 4, ss.length(), 33);
				accountView.setText(ss);
			}
		}

		messageView = (TextView) findViewById(Res.id(getContext(), "dialog_msg"));
		messageView.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	public final void show() {
		try {
			super.show();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// 启动登录timer
		this.timeoutTask = new LoginTimeoutTask(this);
		// The delay is a fixed 3000 ms. The timeout field plays no part in it and is only
		// forwarded to the callback.
		this.handler.postDelayed(this.timeoutTask, 3000L);
	}
}
