// Stand-in for the emulator-check library's SecurityCallback: receives the check's report.
package com.security.check;

public interface SecurityCallback {

    void onResult(String result);
}
