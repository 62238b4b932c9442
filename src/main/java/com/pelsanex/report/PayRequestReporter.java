package com.pelsanex.report;

import com.pelsanex.plat.MyApplication;

import org.json.JSONObject;

/**
 * Reports that a settlement (pay request) of the priced order is sent (called by PayFlow.submitPay and
 * balancePay); posts to the report server like the other reports.
 */
public final class PayRequestReporter {
	public static void reportPayRequest() {
		final MyApplication app = MyApplication.getInstance();
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("waresid", app.WaresId);
					data.put("chargepoint", app.ChargePoint);
					data.put("transid", app.mPricingMessageResponse.getTransId());
					data.put("money", app.mFinalPrice);
					TerminalStatsReporter.postJson(data, "PAYREQUEST");
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
