/*
 * A fluent builder around ConfirmDialog that shows a single acknowledgement button. The second
 * button is hidden, and the first gets the submit-sure string and the caller's handler.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;

import com.baidu.android.pay.res.Res;

public final class ConfirmDialogBuilder {

	private ConfirmDialog dialog;

	public ConfirmDialogBuilder(Activity activity) {
		dialog = new ConfirmDialog(activity);
		dialog.hideSecondButton();
		
		dialog.setFirstButtonText(Res.getString(activity, "aipay_subimt_sure"));
	}

	public final ConfirmDialogBuilder setClickHandler(ButtonClickHandler handler) {
		// Binding first lets the handler close this dialog before its onAction runs. Setting it as
		// the listener replaces ConfirmDialog's default dismiss listener.
		handler.bindDialog(dialog);
		dialog.setFirstButtonListener(handler);
		return this;
	}

	public final ConfirmDialogBuilder setMessage(String message) {
		dialog.setMessage(message);
		return this;
	}
	
	public final void show() {
		dialog.show();
	}

	public final ConfirmDialogBuilder disableCancel() {
		dialog.setCancelable(false);
		return this;
	}

}
