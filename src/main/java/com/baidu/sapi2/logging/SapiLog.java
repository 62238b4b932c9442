/*
 * Writes debug, warning and error lines to the Android log under the tag "Sapi", only when
 * SapiConfig reports debug mode. formatMessage prefixes each line with the calling class and
 * method.
 */
package com.baidu.sapi2.logging;

import android.util.Log;

import com.baidu.sapi2.SapiConfig;

public final class SapiLog {
    public static void debug(final String s) {
        if (SapiConfig.getInstance().isDebug()) {
            Log.d("Sapi", formatMessage(s));
        }
    }
    
    public static void warn(final Throwable t) {
        if (SapiConfig.getInstance().isDebug()) {
            Log.w("Sapi", formatMessage(""), t);
        }
    }
    
    public static void error(final String s) {
        if (SapiConfig.getInstance().isDebug()) {
            Log.e("Sapi", formatMessage(s));
        }
    }
    
    // Prefixes the message with the calling class and method
    private static String formatMessage(final String str) {
        // Frame 0 is formatMessage, frame 1 is debug, warn or error, and frame 2 is their caller;
        // calling formatMessage from any other depth would name the wrong frame.
        final StackTraceElement stackTraceElement = new Throwable().fillInStackTrace().getStackTrace()[2];
        return stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(): " + str;
    }
}
