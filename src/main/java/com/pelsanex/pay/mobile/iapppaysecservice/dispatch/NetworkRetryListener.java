/*
 * Button handler for the error dialog shown by OrderResponseListener; a click here triggers no
 * further action.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;

final class NetworkRetryListener extends ButtonClickHandler {
	final OrderResponseListener parent;

	NetworkRetryListener(OrderResponseListener listener) {
		parent = listener;
	}

	@Override
	public final void onAction() {
	}
}
