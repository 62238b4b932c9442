/*
 * A click listener that only dismisses the ConfirmDialog it was built with. ConfirmDialog installs
 * it on its first button.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.view.View;

final class ConfirmDismissListener implements android.view.View.OnClickListener {
	final ConfirmDialog dialog;

	
	ConfirmDismissListener(ConfirmDialog confirmdialog) {
		dialog = confirmdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
