/*
 * A plain dialog with a transparent window background, so only the view passed to setDialogView is
 * visible.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class TransparentDialog extends Dialog {

	public TransparentDialog(Activity activity) {
		super(activity);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public final void setDialogView(View view) {
		setContentView(view);
	}
}
