/*
 * Two small checks: whether the device reports an active network, and whether a string is non-null
 * and non-empty.
 */
package com.baidu.sapi2.loginshare;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtil {
    public static boolean isNetworkAvailable(final Context context) {
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as an active network object exists, without checking its connection
        // state; a null context or a missing ConnectivityManager gives false.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
    }

    static boolean isNotEmpty(final String str) {
        return str != null && str.length() > 0;
    }
}
