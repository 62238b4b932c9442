/*
 * Runs ChargeHubView.loadChargeList again when the retry text is tapped, which shows the spinner
 * and repeats the request.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ChargeHubView owner;

    RetryClickListener(ChargeHubView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.loadChargeList();
    }
}
