/*
 * Click handler for a confirm dialog's cancel button. It submits the payment through the owning
 * PayFlow and then dismisses the dialog.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;

final class DialogCancelClickListener implements View.OnClickListener {
    private final PayFlow owner;
    private final ConfirmDialog dialog;
    DialogCancelClickListener(PayFlow owner, ConfirmDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
      // submitPay runs first, so the dialog is still showing while submission starts.
      owner.submitPay();
      dialog.dismiss();
    }
  }
