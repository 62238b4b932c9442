package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import com.pelsanex.pay.mobile.iapppaysecservice.payflow.ChargeListReadyListener;

/**
 * Once a pay result is ready, asks the controller's request to refresh the order.
 */
final class PayHubRefreshCallback implements ChargeListReadyListener {
    final PayHubView owner;

    PayHubRefreshCallback(PayHubView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        owner.controller.request.refreshOrder();
    }
}
