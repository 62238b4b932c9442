package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

/**
 * Once a pay result is ready, reports the pay's success to the controller's request.
 */
final class PayHubRefreshCallback implements ChargeListReadyListener {
    final PayHubView owner;

    PayHubRefreshCallback(PayHubView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        owner.controller.request.onPaySuccess();
    }
}
