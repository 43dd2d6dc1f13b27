/*
 * Writes info-level log lines only when the show_log_level integer resource, read once when the
 * class loads, is at most Log.DEBUG (3).
 */
package com.belvenor.jqgamesdk.utils;

import android.util.Log;

public class LogUtils {

    private static final int LOG_LEVEL = AppUtils.getInteger(AppUtils.getResourceId("show_log_level", "integer"));

    public static void log(String tag, String msg) {
        if (LOG_LEVEL <= android.util.Log.DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }
}
