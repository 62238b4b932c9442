package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;

final class NetworkRetryListener extends ButtonClickHandler {
	final OrderResponseListener parent;

	NetworkRetryListener(OrderResponseListener paramOrderResponseListener) {
		parent = paramOrderResponseListener;
	}

	@Override
	public final void onAction() {
	}
}
