/*
 * Button handler for a confirm dialog that first runs the pending callback and then dismisses the
 * dialog. The callback's work therefore starts while the dialog is still showing.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.view.View;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

final class ConfirmClickListener implements View.OnClickListener {
	final ChargeListReadyListener callback;
	final ConfirmDialog dialog;

	ConfirmClickListener(ChargeListReadyListener callback, ConfirmDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.callback.onReady();
		this.dialog.dismiss();
	}

}
