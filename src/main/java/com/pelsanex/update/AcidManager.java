/*
 * Finds the acid string for the running app and reports it to a backend. getAcid prefers a private
 * file named acid and falls back to the value read from the installed APK. reportAcid sends a
 * TerminalInfoRequest, reading the APK value only when that file is absent. Its AcidReportCallback
 * later stores the server's value through saveAcid and sets the acid field. hasAcidFile is the
 * test that picks between these paths in all three methods.
 */
package com.pelsanex.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

import com.pelsanex.pay.mobile.iapppaysecservice.net.PayManager;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugLog;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.pelsanex.pay.mobile.request.TerminalInfoRequest;
import com.iapppay.apk.ApkAcidReader;

/**
 * acid管理器
 */
public final class AcidManager {
    private static AcidManager instance;
    public String acid;
    public CacheState state;

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static synchronized AcidManager getInstance() {
        if (instance == null) {
            instance = new AcidManager();
        }
        return instance;
    }

    /**
     * 获取acid
     *
     * @param context context
     * @return  String
     */
    public static String getAcid(Context context) {
        // Once saveAcid has written the file, its content wins over the value embedded in the APK.
        boolean has = hasAcidFile(context);
        String acid;
        if (has) {
            acid = readAcidFile(context);
        } else {
            acid = readApkAcid(context);
        }
        return acid;
    }

    /**
     * 保存acid到文件
     * 文件已存在时fout为null，写入时的异常被忽略，原有acid不会被覆盖
     *
     * @param context context
     * @param acid    acid
     */
    static void saveAcid(Context context, String acid) {
        try {
            boolean has = hasAcidFile(context);
            FileOutputStream fout = null;
            if (!has) {
                // The file is opened with MODE_PRIVATE in the app's internal file area, which is
                // where hasAcidFile and readAcidFile look.
                fout = context.openFileOutput("acid", Context.MODE_PRIVATE);
                DebugLog.logDebug("创建acid文件成功！");
            }
            fout.write(acid.getBytes());
            fout.close();
        } catch (FileNotFoundException e) {
            DebugLog.logDebug("can't create FileOutputStream");
        } catch (Exception e) {
        }
    }

    /**
     * 从apk中读取acid
     *
     * @param context context
     * @return acid
     */
    private static String readApkAcid(Context context) {
        PackageInfo pinfo;
        String acid = "";
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            pinfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // A failed package lookup returns the empty string, which bypasses the default of 999
            // applied below.
            return acid;
        }
        if (!TextUtils.isEmpty(packageName)) {
            try {
                DebugLog.logDebug("sourceDir: " + pinfo.applicationInfo.sourceDir);
                // Reads from the APK at the application's sourceDir; an exception is only logged
                // and leaves acid empty.
                acid = ApkAcidReader.readAcid(new File(pinfo.applicationInfo.sourceDir));
            } catch (Exception e) {
                DebugLog.logDebug(e.toString());
            }
        }
        DebugLog.logDebug("读取apk中的acid：" + acid);
        // An empty or null result becomes 999.
        if (TextUtils.isEmpty(acid)) {
            acid = "999";
        }
        return acid;

    }

    /**
     * 是否含有acid文件
     *
     * @param activity 启动项
     * @return 是否含有
     */
    static boolean hasAcidFile(Context activity) {
        // Compares each name from fileList with acid exactly; no file is opened.
        String[] fileNameList = activity.fileList();
        boolean hasAcid = false;
        for (String fileName : fileNameList) {
            if (fileName.equals("acid")) {
                hasAcid = true;
                break;
            }
        }
        return hasAcid;
    }

    /**
     * 读取acid文件
     *
     * @param activity activity 启动项
     * @return  acid
     */
    private static String readAcidFile(Context activity) {
        String acid = "";
        try {
            FileInputStream fin = activity.openFileInput("acid");
            // The buffer is sized from available() and filled by a single read; any error leaves
            // acid empty, and that empty value is returned.
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            acid = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.logDebug("读取文件中的acid：" + acid);
        return acid;
    }

    /**
     * 上报acid
     *
     * @param activity launch activity
     * @param appId    应用id
     */
    public final void reportAcid(Activity activity, String appId) {
        // Every report replaces the previous state with a new CacheState.
        state = new CacheState();
        String acid = "";
        boolean hasAcid = hasAcidFile(activity);
        // When the file is absent the APK value is sent; otherwise the request's acid stays empty.
        if (!hasAcid) {

            DebugLog.logDebug("acid 缓存文件不存在 需要报告acid");
            acid = readApkAcid(activity);
        } else {
            DebugLog.logDebug("acid 缓存文件已经存在 不需要报告acid");
        }


        TerminalInfoRequest request = new TerminalInfoRequest();
        request.acid = acid;
        request.appId = appId;
        request.terminalId = ToolUtils.getEncryptedDeviceId(activity);
        request.appVersion = ToolUtils.getAppVersionName2(activity);
        request.reserved = 0;
        // The callback gets this manager and the activity so it can save the returned acid and set
        // the acid field.
        PayManager.getInstance().sendRequest(activity, request, new AcidReportCallback(this, activity));

    }
}
