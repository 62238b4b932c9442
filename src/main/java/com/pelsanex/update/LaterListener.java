/*
 * Later button of the optional-update prompt: it only closes the prompt, so nothing is downloaded
 * and the app continues.
 */
package com.pelsanex.update;

import android.content.DialogInterface;

/**
 * 稍后升级监听器
 *
 */
final class LaterListener implements DialogInterface.OnClickListener {
    final UpdateDialog updateDialog;

    LaterListener(UpdateDialog dialog) {
        updateDialog = dialog;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
