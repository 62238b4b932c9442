/*
 * Writes debug messages to a log file on external storage, and a marker file turns this on. The
 * check runs again, against the file system, on every call. info always sends its message to
 * Logcat and also appends it to the file when the check passes. logIfEnabled and logDebug write
 * only to the file. writeLog creates the directory and file as needed and appends one timestamped
 * line per call. shortMsg trims a message to a short prefix for display.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DebugLog {
    /**
     * 输出info相关的日志
     * 
     * @param msg
     */
    public static void info(final String msg) {
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.writeLog("", "", msg);
        }
        // Logcat output does not depend on the file check: it always goes out at error level, with
        // a fixed tag and a "+++++++" prefix.
        Log.e("wallet_log", "+++++++" + msg);
    }

    /**
     * 当调试日志开启时写日志
     * 
     * @param className
     *            Class name
     * @param methodName
     *            Method name
     * @param msg
     *            日志
     */
    public static void logIfEnabled(String className, String methodName,
            String msg) {
        if (isDebugEnabled()) {
            writeLog(className, methodName, msg);
        }
    }

    /**
     * 外部存储已挂载时，只有存在outdebug标记文件才开启日志
     */
    private static boolean isDebugEnabled() {
        // Returns false when the directory had to be created, when the "outdebug" marker is
        // absent, or when a check throws. Every other path, including unmounted storage, reaches
        // the final return true.
        boolean flag;
        flag = false;
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            try {
                File logDir = null;
                File logFile = null;
                File debugFlagFile= null;
                File sdDir = null;
                sdDir = Environment.getExternalStorageDirectory();
                logDir = new File(sdDir.getAbsolutePath() + File.separator
                        + ".baidu_ebpay");
                debugFlagFile = new File(sdDir.getAbsolutePath()
                        + File.separator + ".baidu_ebpay" + File.separator
                        + "outdebug");
                logFile = new File(sdDir.getAbsolutePath()
                        + File.separator + ".baidu_ebpay" + File.separator
                        + "outdebuginfo.log");
                // A missing directory is created and the call reports disabled. The marker lives
                // inside that directory, so it cannot exist yet.
                if (!logDir.exists()) {

                    logDir.mkdir();
                    return flag;
                }
                if (!debugFlagFile.exists()) {

                    // When the marker is gone, any log left from an earlier enabled period is
                    // deleted, so turning debugging off also discards the old log.
                    if (logFile.exists()) {
                        logFile.delete();
                    }
                    return flag;
                }
                
            } catch (Exception ex) {
                return flag;
            }
        }
        // Reached when storage is not mounted, or when the directory and the marker both exist.
        return true;
  
    }

    public static void logDebug(final String msg) {
        if (DebugLog.isDebugEnabled())
            DebugLog.writeLog("", "", msg);
    }

    private static void writeLog(String className, String methodName,
            String msg) {
        String html = null;
        File logDir = null;
        File logFile = null;
        File sdDir = null;
        boolean sdCardExist = false;
        OutputStreamWriter outputWriter = null;
        BufferedWriter bufferedWriter = null;
        // The mount state is read again here rather than taken from isDebugEnabled, so nothing is
        // written while storage is unmounted.
        sdCardExist = Environment.getExternalStorageState().equals("mounted");
        try {
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory();

                logDir = new File(sdDir.getAbsolutePath() + File.separator
                        + ".baidu_ebpay");

                logFile = new File(sdDir.getAbsolutePath()
                        + File.separator + ".baidu_ebpay" + File.separator
                        + "outdebuginfo.log");
                // The directory is made before the file can be created in it. createNewFile leaves
                // an existing file untouched.
                if (!logDir.exists()) {
                    logDir.mkdir();
                    logFile.createNewFile();
                } else {
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                }
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date nowTime = new Date();
                // An empty or null msg drops the last separator: className "A", methodName "b",
                // msg "x" gives "<time>    A---b---x" and a CRLF, but with no msg it gives "<time>
                // A---b".
                if (TextUtils.isEmpty(msg)) {
                    html = df.format(nowTime) + "    " + className + "---"
                            + methodName + "\r\n";
                } else {
                    html = df.format(nowTime) + "    " + className + "---"
                            + methodName + "---" + msg + "\r\n";
                }
                // The true flag opens the file in append mode, so each call adds a line instead of
                // replacing the log.
                outputWriter = new OutputStreamWriter(
                        new FileOutputStream(logFile, true));
                bufferedWriter = new BufferedWriter(
                        outputWriter);
                bufferedWriter.write(html);
                bufferedWriter.close();
            }

        } catch (Exception ex) {
        }
    }

    public static String shortMsg(final String msg) {
        String result = "msg is null";
        if (!TextUtils.isEmpty(msg)) {
            // Keeps at most the first 7 characters: "abcdefghij" gives "abcdefg" and "abc" stays
            // "abc". Null or empty input gives "msg is null".
            result = msg.length() > 7 ? msg.substring(0, 7) : msg;
        }
        return result;
    }
}
