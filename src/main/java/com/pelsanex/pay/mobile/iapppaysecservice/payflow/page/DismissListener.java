/*
 * Click handler for the cancel button of the no-network dialog that ResultHandler builds; it
 * closes that dialog when it is still showing and does nothing else.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.view.View;

import com.pelsanex.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;

final class DismissListener implements View.OnClickListener {
    final OneKeyPayPage page;
    final TwoButtonDialog dialog;

    DismissListener(final OneKeyPayPage page, final TwoButtonDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
