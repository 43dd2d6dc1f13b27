// Stand-in for the turbo tracker SDK's shortened facade (com.kwai.monitor.e.b): passes each call to
// the tracker's readable code in com.kwai.monitor.turbo. The time from a page's resume to its pause
// is reported as game duration, in milliseconds.
package com.kwai.monitor.e;

import android.app.Activity;
import android.os.SystemClock;

import com.kwai.monitor.config.InitConfig2;
import com.kwai.monitor.turbo.DeviceInfo;
import com.kwai.monitor.turbo.EventReporter;

public class b {

    private static long resumedAt;

    /** init */
    public static void a(InitConfig2 config) {
        DeviceInfo.init(config);
        EventReporter.start();
    }

    /** page resumed */
    public static void a(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    /** page paused */
    public static void b(Activity activity) {
        if (resumedAt > 0) {
            EventReporter.getInstance().reportGameDuration(SystemClock.elapsedRealtime() - resumedAt);
            resumedAt = 0;
        }
    }

    /** register */
    public static void a() {
        EventReporter.getInstance().reportRegister(null);
    }

    /** pay amount */
    public static void a(double amount) {
        EventReporter.getInstance().reportPay(amount, null);
    }
}
