package com.iapppay;

import android.content.Context;

/**
 * Stand-in for the iapppay analytics SDK (not here). It keeps what the app tells it, as
 * "call|arguments", so that a run can read them.
 */
public class Tracker {
	public static final java.util.List<String> calls =
			java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	public static void init(Context context, String appId, String acid) {
		calls.add("init|" + appId + "|" + acid);
	}

	public static void track(String uid) {
		calls.add("track|" + uid);
	}

	public static void setTransSeq(String transSeq) {
		calls.add("setTransSeq|" + transSeq);
	}

	public static void trackPayment(String uid, long timestamp, String appId, int chargePoint, int quantity,
			int amount, String currency, int feeType, String payType, String orderId) {
		calls.add("trackPayment|" + appId + "|" + chargePoint + "|" + amount + "|" + orderId);
	}
}
