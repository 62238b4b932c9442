/*
 * Shows an update prompt and downloads the new APK. showUpdateDialog records the type, the URL and
 * the file name, then picks button listeners by type. The start listeners build a progress dialog,
 * fill progressBar and dialog, and launch DownloadThread. The thread saves the file under the
 * download folder of external storage and sends message 1 for progress and 2 for completion to
 * UpdateHandler. The handler updates the bar or opens the installer and exits; cancelled, set by
 * the cancel listener, ends the loop.
 */
package com.pelsanex.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.widget.ProgressBar;

import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class UpdateDialog {
    /**
     * Set by CancelDownloadListener and read by the download loop after each chunk.
     */
    boolean cancelled = false;
    String apkName = "";
    String downloadDir;
    /**
     * Percent of contentLength computed by DownloadThread and read by UpdateHandler on message 1.
     */
    int progress;
    ProgressBar progressBar;
    Dialog dialog;
    private String downloadUrl = "";
    /**
     * Created without a Looper argument, so its messages run on the looper of the thread that
     * constructs this object.
     */
    private Handler handler = new UpdateHandler(this);
    /**
     * 1 marks a forced update, where cancelling exits the app.
     */
    int updateType = 0;
    Activity activity;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }


    /**
     * 展示升级弹框
     *
     * @param msg          信息
     * @param activity     启动项
     * @param updateType   升级类型
     * @param downloadUrl1 url
     */
    public final void showUpdateDialog(String msg, Activity activity, int updateType, String downloadUrl1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新提示");
        builder.setMessage(msg);
        this.updateType = updateType;
        downloadUrl = downloadUrl1;
        DebugLog.logDebug("下载URL：" + downloadUrl);
        String apkName = activity.getApplicationInfo().packageName;
        DebugLog.logDebug("当前应用名称：" + apkName);
        // The file is named after the package, so package com.example.app gives
        // com.example.app.apk.
        this.apkName = apkName + ".apk";
        // A forced update pairs immediate update with an exiting cancel; otherwise the second
        // button just defers.
        if (this.updateType == 1) {
            builder.setPositiveButton("立即更新", new StartUpdateListener(this, activity));
            builder.setNegativeButton("取消", new ExitOnCancelListener(this));
        } else {
            builder.setPositiveButton("立即更新", new StartLaterUpdateListener(this, activity));
            builder.setNegativeButton("稍后更新", new LaterListener(this));
        }
        Dialog dialog1 = builder.create();
        // Not cancelable, so back press cannot close it and the user must choose a button.
        dialog1.setCancelable(false);
        dialog1.show();
    }

    /**
     * 下载线程
     */
    final class DownloadThread extends Thread {
        DownloadThread() {
        }

        @Override
        public final void run() {
            try {
                String sdCardPath;
                HttpURLConnection conn;
                // The download happens only when external storage is mounted; otherwise nothing is
                // fetched and the progress dialog is just dismissed.
                boolean exited = Environment.getExternalStorageState().equals("mounted");
                if (exited) {
                    sdCardPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdCardPath + "download";
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int contentLength = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        // Only the last path segment is created, which relies on the storage root
                        // already existing.
                        file.mkdir();
                    }
                    File apkFile = new File(downloadDir, apkName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // For example, 51200 bytes read of 102400 gives (float)51200/102400*100 =
                        // 50.
                        progress = (int) ((float) count / contentLength * 100.0F);
                        handler.sendEmptyMessage(1);
                        // A non-positive read ends the stream: message 2 starts the install and
                        // the loop is left before writing.
                        if (numread <= 0) {
                            handler.sendEmptyMessage(2);
                            break;
                        }

                        fos.write(buf, 0, numread);
                    } while (!cancelled);

                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached after success, unmounted storage or a caught URL or I/O error.
            dialog.dismiss();
        }
    }
}
