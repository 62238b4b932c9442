package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;

/**
 * The action to perform after the dialog displaying a request error
 * is dismissed.
 */
final class OrderNetworkErrorDialogAction extends ButtonClickHandler {
	/**
	 * The back reference is kept, but dismissing the dialog does nothing further here.
	 */
	final PayOrderCallback owner;
	
	/**
	 * Creates a new instance.
	 * @param instance The callback that shows the dialog
	 */
	OrderNetworkErrorDialogAction(final PayOrderCallback instance) {
		owner = instance;
	}
	
	@Override
	final public void onAction() {
	}
}
