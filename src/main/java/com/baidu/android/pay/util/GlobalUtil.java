package com.baidu.android.pay.util;

import android.app.Activity;

/**
 * Shows and dismisses an activity's managed dialogs without failing when the activity is finishing
 * or the dialog was never shown.
 */
public final class GlobalUtil {
    private GlobalUtil() {
    }

    public static void safeShowDialog(Activity activity, int id) {
        // A finishing activity is skipped, and a failure in showDialog is logged, not thrown.
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.showDialog(id);
            } catch (Exception e) {
                LogUtil.errord("showDialog " + id + " " + e);
            }
        }
    }

    public static void safeDismissDialog(Activity activity, int id) {
        if (activity != null) {
            try {
                activity.dismissDialog(id);
            } catch (Exception e) {
                // Dismissing an id that was never shown throws, which is expected here, so it logs
                // at debug level only.
                LogUtil.logd("dismissDialog " + id + " " + e);
            }
        }
    }
}
