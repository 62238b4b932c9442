/*
 * Once the order query started after the SMS send reports ready, resets the pay context of the
 * handler's owning view.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

final class SmsSentCallback implements ChargeListReadyListener {
    final SmsPayHandler handler;

    SmsSentCallback(SmsPayHandler smsPayHandler) {
        this.handler = smsPayHandler;
    }

    public final void onReady() {
        this.handler.owner.payContext.reset();
    }
}
