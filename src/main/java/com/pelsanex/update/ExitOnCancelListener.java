/*
 * Cancel button of the forced-update prompt: clicking it ends the whole process with
 * System.exit(0), so the app cannot continue unupdated.
 */
package com.pelsanex.update;

import android.content.DialogInterface;

/**
 * 退出取消监听器
 *
 */
final class ExitOnCancelListener implements DialogInterface.OnClickListener {
    final UpdateDialog updateDialog;
    ExitOnCancelListener(UpdateDialog dialog) {

        updateDialog = dialog;

    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
        dialog.dismiss();
    }
}
