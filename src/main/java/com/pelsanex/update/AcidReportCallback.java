/*
 * Handles the server's reply to the acid report. On result code 0 it saves the returned acid, may
 * offer an update dialog, and stores appAcid on the manager. Any other code except 15 is logged
 * and shown as a short toast; a null response is ignored.
 */
package com.pelsanex.update;

import android.content.Context;
import android.app.Activity;
import android.app.ActivityManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelsanex.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.protocol.response.AcidResponse;
import com.pelsanex.pay.mobile.response.BaseResponse2;

/**
 * acid上报回调
 */
final class AcidReportCallback implements ResultCallback {
    final AcidManager manager;
    final Activity activity;

    AcidReportCallback(AcidManager acidManager, Activity activity) {
        manager = acidManager;
        this.activity = activity;
    }

    @Override
    public final void onResult(BaseResponse2 response) {
        if (response != null && response.getResultCode() == 0) {
            AcidResponse acidResponse = (AcidResponse) response;
            String tempAcid = acidResponse.acid;
            DebugLog.logDebug("到后台获取ACID成功 acid:" + tempAcid);
            // saveAcid writes only when no acid file exists yet.
            AcidManager.saveAcid(activity, tempAcid);

            int updateType = acidResponse.updateType;
            int fileSize = acidResponse.fileSize;
            String downloadUrl = acidResponse.downloadUrl;
            if (!TextUtils.isEmpty(downloadUrl)) {
                // The dialog is shown only if this activity is the top activity of the most recent
                // task, as getRunningTasks(1) reports. The URL is logged either way.
                String runningActivityName = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
                String acitivityName = activity.getComponentName().getClassName();
                if (runningActivityName.equals(acitivityName)) {
                    UpdateDialog dialog = new UpdateDialog(activity);
                    String msg = "";
                    // updateType 1 gives the forced-update wording; any other value gives the
                    // optional wording. In both branches the non-wifi note is added when fileSize
                    // is above 1: fileSize 2 on a mobile network adds it, and 1 does not.
                    if (updateType == 1) {
                        msg = "当前版本过低，需更新后才能继续使用！";
                        if (!ToolUtils.getNetworkType(activity).equals("wifi") && fileSize > 1) {
                            msg = msg + "当前下载文件大于1M，检测当前网络为非wifi，是否继续下载？";
                        }
                    } else {
                        msg = "检测到新版本，建议更新后再使用。";
                        if (!ToolUtils.getNetworkType(activity).equals("wifi") && fileSize > 1) {
                            msg = msg + "当前下载文件大于1M，检测当前网络为非wifi，是否继续下载？";
                        }
                    }
                    dialog.showUpdateDialog(msg, activity, updateType, downloadUrl);
                }
                DebugLog.info("获取下载地址:" + downloadUrl);
            } else {
                DebugLog.info("获取下载地址为空！");
            }

            // Set whether or not a download URL came back.
            manager.acid = acidResponse.appAcid;

        } else if (response != null && response.getResultCode() != 15) {
            // Result code 15 falls through silently, like a null response.
            DebugLog.info("获取init信息失败:" + response.errorMessage);
            Toast.makeText(activity, "未获取到初始化信息！", Toast.LENGTH_SHORT).show();
        }
    }
}
