/*
 * Alipay pay task that checks the finished payment. An empty status or trans id is reported
 * through the callback. Otherwise the trans id is stored for later result queries, unless saving
 * is skipped.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayPayTask;
import com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay.PayOrderInfo;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

final class AlipayWapHandler extends AlipayPayTask {

	final boolean skipSave;
	final ChargeListReadyListener errorCallback;

	AlipayWapHandler(Activity activity, PayOrderInfo payParams, int price,
			String transID, String itemID, int payType, boolean skipSave,
			ChargeListReadyListener errorCallback) {

		super(activity, payParams, price, transID, itemID, payType);
		this.skipSave = skipSave;
		this.errorCallback = errorCallback;
	}

	@Override
	public final void onPayFinished(String payStatus, String transId) {
		if (TextUtils.isEmpty(payStatus) || TextUtils.isEmpty(transId)) {
			this.errorCallback.onReady();
		} else if (!skipSave) {
			PayResultQuerier.lastTransId = transId;
		}
	}

}
