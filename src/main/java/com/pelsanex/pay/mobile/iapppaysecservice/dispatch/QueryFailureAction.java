package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.widget.Toast;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;

/**
 * The action to perform after the dialog showing an unsuccessful pay query
 * result is dismissed.
 */
final class QueryFailureAction extends ButtonClickHandler {
	final PayResultQueryCallback owner;

	final int errorCode;

	/**
	 * Creates a new instance.
	 * @param instance The operation object to associate with this instance
	 * @param code The result code of the query response
	 */
	QueryFailureAction(final PayResultQueryCallback instance, int code) {
		owner = instance;
		errorCode = code;
	}

	@Override
	final public void onAction() {
		// 结果码为 2 时提示用户支付失败
		switch (errorCode) {			
		// Only result code 2 shows a failure toast; every code records the transaction ID
		// afterwards.
		case 2:
			Toast.makeText(owner.controller.activity, "支付失败", Toast.LENGTH_SHORT).show();
			break;
		}

		PayResultQuerier.lastTransId = owner.transId;
	}
}
