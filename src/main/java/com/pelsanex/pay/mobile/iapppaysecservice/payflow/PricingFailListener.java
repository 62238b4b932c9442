/*
 * Button handler for the pricing failure dialog. When the parent RemotePricingCallback's
 * showFailDialog flag is set, it logs the failure and makes the PayFlow show its payment failure.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

final class PricingFailListener extends ButtonClickHandler {
    private final RemotePricingCallback parent;

    PricingFailListener(RemotePricingCallback parent) {
      this.parent = parent;
    }

    @Override
    public final void onAction() {
      // RemotePricingCallback's constructor always sets this flag to true, so each action takes
      // this branch.
      if (parent.showFailDialog) {
        DebugLog.logIfEnabled("PayActivity", "remotePricing()", "pricing fail");
        parent.owner.showPayFailure();
      }
    }
  }
