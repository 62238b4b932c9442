package com.unionpay.upomp.bypay.util;

/**
 * Stand-in for the UnionPay UPOMP plug-in's result holder (the plug-in is not here). The plug-in's
 * screens leave their result xml ("<respCode>...</respCode>") here; with no plug-in nothing pays, so it
 * stays empty unless a run sets it as the plug-in would.
 */
public class UPOMP {
	public static String payResult;

	/** A new pay through the plug-in starts with no result. */
	public static void init() {
		payResult = null;
	}

	public static String getPayResult() {
		return payResult;
	}
}
