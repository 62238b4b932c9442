/*
 * Callback for the end of the charge-list request. ChargeListRequestCallback calls onReady on both
 * success and failure.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

public interface ChargeListReadyListener {

	
	public abstract void onReady();
}
