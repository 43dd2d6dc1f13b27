// Stand-in for the turbo tracker SDK's Logger: prints tagged lines while the log switch is on.
package com.kwai.monitor.utils;

public class Logger {

    private static boolean enabled = true;

    public static void init(String tag, String version, boolean enableLog, boolean writeFile) {
        enabled = enableLog;
        info(tag, "logger on, sdk " + version);
    }

    public static void info(String tag, String msg) {
        print("I", tag, msg);
    }

    public static void debug(String tag, String msg) {
        print("D", tag, msg);
    }

    public static void warn(String tag, String msg) {
        print("W", tag, msg);
    }

    private static void print(String level, String tag, String msg) {
        if (enabled) {
            System.out.println("[" + tag + "/" + level + "] " + msg);
        }
    }
}
