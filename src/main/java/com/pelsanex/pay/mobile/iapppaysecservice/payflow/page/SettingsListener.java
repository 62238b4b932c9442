/*
 * Positive-button handler of the no-network dialog: closes the dialog if it is showing, then opens
 * the system Settings screen with request code 0. Any exception from starting it, such as no
 * activity handling the intent, is logged instead of thrown.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.baidu.android.pay.util.LogUtil;
import com.pelsanex.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;

final class SettingsListener implements View.OnClickListener {
    final OneKeyPayPage page;
    final TwoButtonDialog dialog;

    SettingsListener(final OneKeyPayPage page, final TwoButtonDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            page.activity.startActivityForResult(
                    new Intent(Settings.ACTION_SETTINGS), 0);
        } catch (Exception e) {
            LogUtil.e("", "onPrepareDialog. DIALOG_NO_NETWORK. onClick", e);
        }
    }
}
