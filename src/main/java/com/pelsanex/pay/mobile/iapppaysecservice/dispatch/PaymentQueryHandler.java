/*
 * Handles a card recharge response by storing its trans id as OrderHandler.orderId and starting a
 * pay result query for it.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;
import com.pelsanex.pay.mobile.protocol.response.CardRechargeResponse;
import com.pelsanex.plat.MyApplication;

final class PaymentQueryHandler implements ResultCallback {
	final boolean useQueryMode;
	final Activity activity;
	final int payType;
	final ChargeListReadyListener resultCallback;

	PaymentQueryHandler(boolean useQueryMode, Activity activity, int payType,
			ChargeListReadyListener resultCallback) {
		this.useQueryMode = useQueryMode;
		this.activity = activity;
		this.payType = payType;
		this.resultCallback = resultCallback;
	}

	@Override
	public final void onResult(Object responseObj) {
		boolean bool = true;
		CardRechargeResponse payResponse = (CardRechargeResponse) responseObj;
		OrderHandler.orderId = payResponse.transId;
		// useQueryMode receives the charging flag from startShenzhoufuPay. Charging always queries
		// with (true, true). Purchases query with false, and the last flag is true only while the
		// app's syncflag is 0.
		if (useQueryMode) {
			new PayResultQuerier(activity).queryPayResult2(true, payResponse.transId,
					true, resultCallback);
		} else {
			if (MyApplication.getInstance().syncflag != 0) {
				bool = false;
			}
			new PayResultQuerier(activity).queryPayResult2(false, payResponse.transId,
					bool, resultCallback);
		}
	}

}
