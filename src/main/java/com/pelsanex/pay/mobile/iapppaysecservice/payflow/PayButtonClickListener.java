/*
 * Pay button click handler. It records event 1104 with detail "98#0", then finishes the owning
 * PayFlow with result 1003.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.pelsanex.report.EventReporter;

final class PayButtonClickListener implements View.OnClickListener {
    private final PayFlow owner;

    PayButtonClickListener(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
      EventReporter.getInstance(owner.activity).recordEvent(1104, "98#0");
      owner.finishPay(1003);
    }
  }
