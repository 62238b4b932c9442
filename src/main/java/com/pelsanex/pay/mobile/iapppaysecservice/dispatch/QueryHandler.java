package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.os.Handler;
import android.os.Message;

import com.pelsanex.pay.mobile.iapppaysecservice.net.AccountManager2;

/**
 * A helper class that serves as a handler for querying payment results.
 */
final class QueryHandler extends Handler {
	final PayResultQuerier payController;
	
	/**
	 * Creates a new instance.
	 * @param controller The controller object associated with this handler
	 */
	QueryHandler(PayResultQuerier controller) {
		super();
		
		this.payController = controller;
	}

	
	@Override
	final public void handleMessage(Message msg) {
		// Message 2 sends the current query request unless polling has been stopped; it is posted
		// both at the start and for each retry.
		switch (msg.what) {
		case 2:
			if (!payController.stopped) {
				final AccountManager2 mgr = AccountManager2.getInstance();
				mgr.sendRequest(payController.activity, 
						payController.queryRequest,
						payController.queryResponseHandler);
			}
			break;
		}
	}
}
