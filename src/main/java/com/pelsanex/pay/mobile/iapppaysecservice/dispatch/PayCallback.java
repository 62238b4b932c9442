/*
 * Completion callback for startUnionPay that reports a success flag and a message.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.dispatch;

public interface PayCallback {
	void onFinished(boolean ok, String msg);
}
