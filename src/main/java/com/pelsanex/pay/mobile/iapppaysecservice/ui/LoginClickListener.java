/*
 * Tap handler for the login dialog's message view. It closes the dialog and removes the pending
 * timeout task so the timeout callback cannot also fire. It then hands the dialog's activity,
 * callback and both flags to AccountManager.login4Switch.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.view.View;

import com.pelsanex.openid.AccountManager;

final class LoginClickListener implements android.view.View.OnClickListener {
	final LoginDialog dialog;

	LoginClickListener(LoginDialog logindialog) {
		dialog = logindialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		dialog.handler.removeCallbacks(dialog.timeoutTask);
		AccountManager.getInstance().login4Switch(dialog.activity,
				dialog.callback, dialog.switchAllowed, dialog.rememberAccount);
	}
}
