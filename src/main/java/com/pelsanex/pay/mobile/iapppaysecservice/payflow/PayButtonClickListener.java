package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.pelsanex.stats.StatReporter;

final class PayButtonClickListener implements View.OnClickListener {
    private final PayFlow owner;

    PayButtonClickListener(PayFlow owner) {
      this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
      StatReporter.getInstance(owner.activity).logEventWithData(1104, "98#0");
      owner.finishPay(1003);
    }
  }
