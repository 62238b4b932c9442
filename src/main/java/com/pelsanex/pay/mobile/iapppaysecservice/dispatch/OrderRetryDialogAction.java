package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;

/**
 * The action to perform after the "system busy" dialog is dismissed when 
 * paying orders.
 */
final class OrderRetryDialogAction extends ButtonClickHandler {
	/**
	 * The back reference is kept, but dismissing the dialog does nothing further here.
	 */
	final PayOrderCallback owner;
	
	/**
	 * Creates a new instance.
	 * @param instance The callback that shows the dialog
	 */
	OrderRetryDialogAction(final PayOrderCallback instance) {
		owner = instance;
	}
	
	@Override
	final public void onAction() {
	}
}
