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
     * @param str
     */
    public static void info(final String str) {
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.writeLog("", "", str);
        }
        Log.e("wallet_log", "+++++++" + str);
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
        boolean flag;
        flag = false;
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            try {
                File file = null;
                File file2 = null;
                File file3= null;
                File sdDir = null;
                sdDir = Environment.getExternalStorageDirectory();
                file = new File(sdDir.getAbsolutePath() + File.separator
                        + ".baidu_ebpay");
                file3 = new File(sdDir.getAbsolutePath()
                        + File.separator + ".baidu_ebpay" + File.separator
                        + "outdebug");
                file2 = new File(sdDir.getAbsolutePath()
                        + File.separator + ".baidu_ebpay" + File.separator
                        + "outdebuginfo.log");
                if (!file.exists()) {

                    file.mkdir();
                    return flag;
                }
                if (!file3.exists()) {

                    if (file2.exists()) {
                        file2.delete();
                    }
                    return flag;
                }
                
            } catch (Exception ex) {
                return flag;
            }
        }
        return true;
  
    }

    public static void logDebug(final String str) {
        if (DebugLog.isDebugEnabled())
            DebugLog.writeLog("", "", str);
    }

    private static void writeLog(String className, String methodName,
            String msg) {
        String html = null;
        File file = null;
        File file2 = null;
        File sdDir = null;
        boolean sdCardExist = false;
        OutputStreamWriter localOutputStreamWriter = null;
        BufferedWriter localBufferedWriter = null;
        sdCardExist = Environment.getExternalStorageState().equals("mounted");
        try {
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory();

                file = new File(sdDir.getAbsolutePath() + File.separator
                        + ".baidu_ebpay");

                file2 = new File(sdDir.getAbsolutePath()
                        + File.separator + ".baidu_ebpay" + File.separator
                        + "outdebuginfo.log");
                if (!file.exists()) {
                    file.mkdir();
                    file2.createNewFile();
                } else {
                    if (!file2.exists()) {
                        file2.createNewFile();
                    }
                }
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date nowTime = new Date();
                if (TextUtils.isEmpty(msg)) {
                    html = df.format(nowTime) + "    " + className + "---"
                            + methodName + "\r\n";
                } else {
                    html = df.format(nowTime) + "    " + className + "---"
                            + methodName + "---" + msg + "\r\n";
                }
                localOutputStreamWriter = new OutputStreamWriter(
                        new FileOutputStream(file2, true));
                localBufferedWriter = new BufferedWriter(
                        localOutputStreamWriter);
                localBufferedWriter.write(html);
                localBufferedWriter.close();
            }

        } catch (Exception ex) {
        }
    }

    public static String shortMsg(final String msg) {
        String result = "msg is null";
        if (!TextUtils.isEmpty(msg)) {
            result = msg.length() > 7 ? msg.substring(0, 7) : msg;
        }
        return result;
    }
}
