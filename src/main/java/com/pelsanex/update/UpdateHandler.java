/*
 * Runs DownloadThread's messages on the handler's thread. Message 1 copies the stored percent into
 * the progress bar. Message 2 opens the downloaded APK with the installer intent if the file
 * exists, then ends the process.
 */
package com.pelsanex.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 升级handler
 */
final class UpdateHandler extends Handler {
    final UpdateDialog dialog;

    UpdateHandler(UpdateDialog updateDialog) {
        super();
        dialog = updateDialog;
    }


    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                dialog.progressBar.setProgress(dialog.progress);
                break;
            case 2:
                // Rebuilds the path from the same downloadDir and apkName the thread wrote to.
                File apkfile = new File(dialog.downloadDir, dialog.apkName);
                if (apkfile.exists()) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                    dialog.activity.startActivity(i);
                }
                // Reached whether or not the file exists.
                System.exit(0);
        }
    }
}
