/*
 * Starts the download for an optional update. It closes the prompt and builds a progress dialog in
 * code with a text line and a horizontal ProgressBar. It gives that bar and dialog to
 * UpdateDialog, then starts DownloadThread, whose messages drive the bar through UpdateHandler.
 * Cancel uses CancelDownloadListener, which for this non-forced case sets cancelled to stop the
 * loop.
 */
package com.pelsanex.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 开始稍后升级监听器
 */
final class StartLaterUpdateListener implements DialogInterface.OnClickListener {
    final UpdateDialog updateDialog;
    final Activity activity;
    StartLaterUpdateListener(UpdateDialog dialog, Activity activity) {
        updateDialog = dialog;
        this.activity= activity;
    }



    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新提示");
        // 10 dp converted to pixels for the screen density, used as all four margins of both
        // children.
        int padding = DensityUtil.dipToPx(10.0F, activity);
        LinearLayout layout = new LinearLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the bar below is full width and 20 px high.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -1);
        layout.setLayoutParams(lp1);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setId(26199);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
        lp2.setMargins(padding, padding, padding, padding);
        text.setLayoutParams(lp2);
        text.setTextSize(16.0F);
        text.setText("正在下载中...");
        layout.addView(text);
        ProgressBar progress = new ProgressBar(activity);
        progress.setId(26200);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, 20);
        lp3.setMargins(padding, padding, padding, padding);
        progress.setLayoutParams(lp3);
        // A ProgressBar built with the default style is indeterminate-only. Clearing this private
        // flag first lets setIndeterminate(false) switch it to showing real progress.
        ReflectUtil.setFieldValue(progress, "mOnlyIndeterminate", false);
        progress.setIndeterminate(false);
        // The platform's horizontal drawable gives the bar a determinate look instead of the
        // default spinner.
        Drawable horizontalProgressBar = activity.getResources().getDrawable(android.R.drawable.progress_horizontal);
        progress.setProgressDrawable(horizontalProgressBar);
        Drawable ebpay_loading = Res.getDrawable(activity, "ebpay_loading");
        progress.setIndeterminateDrawable(ebpay_loading);
        layout.addView(progress);
        // Found by the id set above, so it is the same bar; UpdateHandler later sets its progress.
        updateDialog.progressBar = (ProgressBar) layout.findViewById(26200);
        builder.setView(layout);
        builder.setNegativeButton("取消", new CancelDownloadListener(updateDialog));
        // Stored so DownloadThread can dismiss it when the download ends.
        updateDialog.dialog = builder.create();
        updateDialog.dialog.show();
        // As an inner-class instance, the thread reads this UpdateDialog's url, apkName and
        // cancelled fields.
        updateDialog.new DownloadThread().start();
    }
}
