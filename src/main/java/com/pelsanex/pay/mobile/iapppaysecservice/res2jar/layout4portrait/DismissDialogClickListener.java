/*
 * Closes the given prompt dialog whenever its button is clicked; the owning SmsPayView is stored
 * but not used here.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.view.View;

import com.baidu.android.pay.view.PromptDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final PromptDialog dialog;
    final SmsPayView owner;

    DismissDialogClickListener(SmsPayView smsPayView, PromptDialog promptDialog) {
        this.owner = smsPayView;
        this.dialog = promptDialog;
    }

    public final void onClick(View view) {
        // Dismisses without checking isShowing, unlike DismissIfShowingClickListener.
        this.dialog.dismiss();
    }
}
