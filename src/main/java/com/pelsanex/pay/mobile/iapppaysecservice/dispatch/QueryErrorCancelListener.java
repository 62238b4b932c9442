package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.view.View;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;

/**
 * Closes the loading and time-out dialogs after polling failed, and 
 * stores the transaction ID.
 */
final class QueryErrorCancelListener implements View.OnClickListener {
	final PayResultQueryCallback owner;

	final ConfirmDialog dialog;

	/**
	 * Creates a new instance.
	 * @param instance The {@link PayResultQueryCallback owner} instance to set
	 * @param dialog The time-out dialog
	 */
	QueryErrorCancelListener(final PayResultQueryCallback instance, final ConfirmDialog dialog) {
		owner = instance;
		this.dialog = dialog;
	}

	@Override
	final public void onClick(View v) {
		// This closes the loading dialog left open behind the error dialog, then records the
		// unconfirmed transaction.
		owner.dismissDialog();

		PayResultQuerier.lastTransId = owner.transId;
		dialog.dismiss();
	}
}
