/*
 * Reacts to the result of the Alipay WAP page. A result of -1 records the current order id as the
 * last transaction id, and any other result fires the ready callback. The page is dismissed in
 * both cases.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.aliwappay.AliWapPay;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

final class AliWapPayListener implements AliWapPay.ResultListener {
	final AliWapPay wapPay;
	final ChargeListReadyListener callback;

	AliWapPayListener(AliWapPay wapPay, ChargeListReadyListener callback) {
		this.wapPay = wapPay;
		this.callback = callback;
	}

	@Override
	public final void onPayResult(int resultstate) {
		if (resultstate == -1) {
			PayResultQuerier.lastTransId = OrderHandler.orderId;
			this.wapPay.dismiss();
		} else {
			this.callback.onReady();
			this.wapPay.dismiss();
		}
	}

}
