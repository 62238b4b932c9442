/*
 * Timeout runnable posted by LoginDialog.show. It dismisses the dialog and reports code 34950 with
 * the stored account and timeout.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

final class LoginTimeoutTask implements Runnable {
	final LoginDialog dialog;

	LoginTimeoutTask(LoginDialog logindialog) {
		dialog = logindialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
		dialog.callback.onCallBack(34950, dialog.account,
				dialog.timeout);
	}
}
