// Stand-in for the platform host's MLoginCallback: the result of reading the platform login answer.
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {

    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onSwitch();
}
