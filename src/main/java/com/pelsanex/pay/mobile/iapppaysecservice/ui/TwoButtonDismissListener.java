/*
 * A click listener that only dismisses its TwoButtonDialog. The dialog uses one instance for both
 * buttons by default.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.view.View;

final class TwoButtonDismissListener implements android.view.View.OnClickListener {
	
	final TwoButtonDialog dialog;

	
	TwoButtonDismissListener(TwoButtonDialog twobuttondialog) {
		dialog = twobuttondialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
