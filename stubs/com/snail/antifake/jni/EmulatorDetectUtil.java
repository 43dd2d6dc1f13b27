// Stand-in for the anti-fake library's EmulatorDetectUtil (native emulator detection): this
// stand-in runs as a real device, so a(context) always answers false (no emulator).
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {

    public static boolean a(Context context) {
        return false;
    }
}
