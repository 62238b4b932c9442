package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

/**
 * Reaches the hub view through the listener, then reports the pay's success.
 */
final class PayTypeRefreshCallback implements ChargeListReadyListener {
    final PayHubView.PayTypeClickListener owner;

    PayTypeRefreshCallback(PayHubView.PayTypeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        owner.hubView.controller.request.onPaySuccess();
    }
}
