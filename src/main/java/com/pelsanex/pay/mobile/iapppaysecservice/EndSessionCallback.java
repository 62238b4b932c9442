/*
 * Receives the reply to the ping request that PayStarter.endSession sends and discards it; nothing
 * is recorded or forwarded.
 */
package com.pelsanex.pay.mobile.iapppaysecservice;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.response.BaseResponse2;

final class EndSessionCallback implements ResultCallback {
	final PayStarter starter;

	EndSessionCallback(PayStarter starter) {
		this.starter = starter;
	}

	@Override
	public final void onResult(BaseResponse2 baseresponse2) {
	}
}
