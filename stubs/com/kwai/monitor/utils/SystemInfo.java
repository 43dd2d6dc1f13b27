// Stand-in for the turbo tracker SDK's SystemInfo: the ROM name and version from android.os.Build.
package com.kwai.monitor.utils;

import android.os.Build;

public class SystemInfo {

    public static String getRomName() {
        return Build.MANUFACTURER;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
