/*
 * Click handler for the tip checkbox. It saves the checked state under the "tip" setting, then
 * finishes the payment with result 1001. RemotePricingCallback reads that flag to skip dialog 1001
 * on later no-pay results.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.view.View;
import android.widget.CheckBox;

final class TipCheckClickListener implements View.OnClickListener {
    private final PayFlow owner;
    private final CheckBox tipCheckBox;

    TipCheckClickListener(PayFlow owner, CheckBox tipCheckBox) {
      this.owner = owner;
      this.tipCheckBox = tipCheckBox;
    }

    @Override
    public final void onClick(View v) {
      // The setting is written before finishPay, so the new choice is stored before the flow ends.
      if (tipCheckBox.isChecked())
        owner.settings.putBoolean("tip", true);
      else {
        owner.settings.putBoolean("tip", false);
      }
      owner.finishPay(1001);
    }
  }
