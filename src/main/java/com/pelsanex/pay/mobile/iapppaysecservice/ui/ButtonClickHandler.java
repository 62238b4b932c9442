/*
 * Base click listener that first dismisses the bound PromptDialog2 and then runs the subclass's
 * onAction.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.view.View;

public abstract class ButtonClickHandler implements
		android.view.View.OnClickListener {
	private PromptDialog2 dialog;

	public abstract void onAction();

	/**
	 * This must be called before any click. ConfirmDialogBuilder.setClickHandler does it.
	 */
	public final void bindDialog(PromptDialog2 promptDialog) {
		dialog = promptDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		onAction();
	}
}
