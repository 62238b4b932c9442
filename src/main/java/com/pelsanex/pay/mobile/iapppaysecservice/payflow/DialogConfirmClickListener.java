/*
 * Click handler for a confirm dialog's confirm button. It records event 1401, posts message 2 to
 * the channel view's handler, then dismisses the dialog.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.pelsanex.report.EventReporter;

final class DialogConfirmClickListener implements View.OnClickListener {
    private final PayFlow owner;
    private final ConfirmDialog dialog;

    DialogConfirmClickListener(PayFlow owner, ConfirmDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
      EventReporter.getInstance(owner.activity).recordEvent(1401);
      // sendEmptyMessage only queues message 2 for the handler's looper rather than handling it
      // inside this click.
      owner.channelView.handler.sendEmptyMessage(2);
      dialog.dismiss();
    }
  }
