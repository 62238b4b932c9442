/*
 * Handles the no-network dialog's button: it closes the dialog if it is showing, then opens the
 * system settings screen from the owning view's activity.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Intent;
import android.view.View;

import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.PromptDialog;

final class OpenNetworkSettingsClickListener implements View.OnClickListener {
    final PromptDialog dialog;
    final SmsPayView owner;

    OpenNetworkSettingsClickListener(SmsPayView smsPayView, PromptDialog promptDialog) {
        this.owner = smsPayView;
        this.dialog = promptDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // Launching the settings activity can throw, for example when no activity handles the
        // action; the error is only logged, and the dialog is already gone.
        try {
            this.owner.payContext.activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
        } catch (Exception e) {
            LogUtil.e("", "onPrepareDialog. DIALOG_NO_NETWORK. onClick", e);
        }
    }
}
