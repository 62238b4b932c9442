/*
 * Holds the deferred step of the charge-rate check: the order, the chosen channel, the amount and
 * the caller's callback. When fired, it starts the Alipay flow with pay type 1 if the Alipay
 * checker reports availability, and with 24 otherwise. startChargeRateCheck fires it either at
 * once or after the user confirms the fee dialog.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayChecker;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.pay.mobile.iapppaysecservice.page.MainTab;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.response.OrderInfo;

final class ChargeRateCallback implements ChargeListReadyListener {
	final MainTab payContext;
	final boolean fromCharge;
	final OrderInfo orderInfo;
	final PayChannel goods;
	final int amount;
	/**
	 * Passed through to startAlipay, which hands it to the pay task or to the WAP listener as
	 * their completion callback.
	 */
	final ChargeListReadyListener callback;

	ChargeRateCallback(MainTab mainTab, boolean fromCharge,
			OrderInfo orderInfo, PayChannel payChannel, int amount,
			ChargeListReadyListener callback) {
		payContext = mainTab;
		this.fromCharge = fromCharge;
		this.orderInfo = orderInfo;
		goods = payChannel;
		this.amount = amount;
		this.callback = callback;
	}

	@Override
	public final void onReady() {
		// pay type 1 when the checker reports Alipay as available, else Alipay WAP (24)
		if (new AlipayChecker(payContext.activity).isAvailable()) {
			OrderHandler.startAlipay(fromCharge, payContext.activity,
					payContext, orderInfo, 1, goods, amount, callback);
		} else {
			OrderHandler.startAlipay(fromCharge, payContext.activity,
					payContext, orderInfo, 24, goods, amount, callback);
		}
	}

}
