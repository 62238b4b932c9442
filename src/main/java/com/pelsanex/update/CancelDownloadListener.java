/*
 * Cancel button of the download progress dialog. It closes the dialog and ends the process for a
 * forced update (type 1). Otherwise it sets cancelled so the download loop stops.
 */
package com.pelsanex.update;

import android.content.DialogInterface;

/**
 * 取消下载监听器
 */
final class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateDialog updateDialog;

    CancelDownloadListener(UpdateDialog dialog) {
        updateDialog = dialog;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (updateDialog.updateType == 1) {
            System.exit(0);
        }

        updateDialog.cancelled = true;
    }
}
