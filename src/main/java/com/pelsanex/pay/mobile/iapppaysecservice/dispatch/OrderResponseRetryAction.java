package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;

/**
 * The action to perform after the order error dialog is dismissed;
 * closes the loading dialog.
 */
final class OrderResponseRetryAction extends ButtonClickHandler {
	final OrderResponseHandler owner;
	
	/**
	 * Creates a new instance.
	 * @param instance The handler that shows the dialog
	 */
	OrderResponseRetryAction(final OrderResponseHandler instance) {
		owner = instance;
	}
	
	@Override
	final public void onAction() {
		// This closes the loading dialog that OrderResponseHandler left open when the request
		// failed.
		owner.dismissDialog();
	}
}
