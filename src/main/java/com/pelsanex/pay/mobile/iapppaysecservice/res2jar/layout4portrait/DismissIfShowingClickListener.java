/*
 * Closes a prompt dialog on click, but only when the dialog exists and is currently showing, so a
 * click after the dialog has already closed does nothing.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;

import com.baidu.android.pay.view.PromptDialog;

final class DismissIfShowingClickListener implements View.OnClickListener {
    final PromptDialog dialog;
    final SmsPayView owner;

    DismissIfShowingClickListener(SmsPayView smsPayView, PromptDialog promptDialog) {
        this.owner = smsPayView;
        this.dialog = promptDialog;
    }

    public final void onClick(View view) {
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
        }
    }
}
