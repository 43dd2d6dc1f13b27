// Stand-in for the emulator-check library's SecurityChecker: this stand-in runs as a real device,
// so it always reports no emulator.
package com.security.check;

import android.content.Context;

public class SecurityChecker {

    public static boolean isEmulator(Context context, SecurityCallback callback) {
        System.out.println("[SecurityChecker] device, not an emulator");
        if (callback != null) {
            callback.onResult("device");
        }
        return false;
    }
}
