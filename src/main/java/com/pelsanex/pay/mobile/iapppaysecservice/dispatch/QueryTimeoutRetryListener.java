package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.view.View;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;

/**
 * Allows the user to retry polling for payment results in the case of 
 * a time-out.
 */
final class QueryTimeoutRetryListener implements View.OnClickListener {
	final PayResultQueryCallback owner;

	final ConfirmDialog dialog;

	/**
	 * Creates a new instance.
	 * @param instance The operation object to associate with this instance
	 * @param dialog The time-out dialog
	 */
	QueryTimeoutRetryListener(final PayResultQueryCallback instance, final ConfirmDialog dialog) {
		owner = instance;
		this.dialog = dialog;
	}

	@Override
	final public void onClick(View v) {
		// The retry budget is reset to full before the immediate new query, so a full round of
		// polls follows.
		owner.controller.remainingQueries = owner.controller.maxQueryTimes;
		owner.controller.handler.sendEmptyMessage(2);
		dialog.dismiss();
	}
}
