/*
 * Wraps the app's account callback. On result 34950 it either shows LoginDialog, which gets the
 * app callback and the display flags, or forwards straight to the app, depending on
 * LoginDialog.shown. In both success cases it then tracks the uid and reports terminal stats. Any
 * other result is passed through unchanged.
 */
package com.pelsanex.openid;

import android.app.Activity;

import com.pelsanex.mpay.ifmgr.IAccountCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.LoginDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.report.TerminalStatsReporter;
import com.iapppay.Tracker;

final class LoginCallbackAdapter implements IAccountCallback {
	LoginCallbackAdapter(AccountManager manager, Activity activity,
						 IAccountCallback iAccountCallback, boolean showLoading, boolean showRecharge) {
		this.manager = manager;
		this.activity = activity;
		this.iAccountCallback = iAccountCallback;
		this.showLoading = showLoading;
		this.showRecharge = showRecharge;
	}

	/**
	 * Captured once at construction and handed to LoginDialog when it is shown.
	 */
	final AccountManager manager;
	final Activity activity;
	final IAccountCallback iAccountCallback;
	final boolean showLoading;
	final boolean showRecharge;

	@Override
	public final void onCallBack(int result, String userName, long UID) {
		if (result == 34950) {
			DebugLog.logDebug("登陆成功 username:" + userName + "&uid:" + UID);
			// The static flag decides whether the app is notified now or through the dialog.
			if (LoginDialog.shown) {
				LoginDialog loginDialogWithTime = new LoginDialog(activity,
                        userName, UID, iAccountCallback, showLoading,
                        showRecharge);
				loginDialogWithTime.show();
			} else {
				iAccountCallback.onCallBack(34950, userName, UID);
			}
			// Runs only on success, and also when the dialog was shown instead of notifying the
			// app.
			Tracker.track(UID + ""); 
			new TerminalStatsReporter().reportApp(UID+"");
                } else {
			// Failures reach the app with all three arguments as received.
			iAccountCallback.onCallBack(result, userName, UID);
		}
	}
}
