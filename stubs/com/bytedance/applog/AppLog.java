// Stand-in for the ByteDance AppLog SDK's AppLog: keeps the config and user id it is given, records events and prints them.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    /** Every event reported through GameReportHelper, in order. */
    public static final List<String> events = new ArrayList<>();
    public static InitConfig config;
    public static String userUniqueId;
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        System.out.println("[AppLog] init " + initConfig + " log=" + enableLog);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        System.out.println("[AppLog] setUserUniqueID " + id);
    }

    static void onEvent(String event) {
        if (config == null) {
            System.out.println("[AppLog] not initialised, dropped " + event);
            return;
        }
        events.add(event);
        System.out.println("[AppLog] event " + event + " user=" + userUniqueId);
    }
}
