/*
 * Button handler for the session failure dialog; any action makes the owning PayFlow show its
 * payment failure.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ButtonClickHandler;

final class SessionFailListener extends ButtonClickHandler {
    private final PayFlow owner;

    SessionFailListener(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onAction() {
      owner.showPayFailure();
    }
  }
