// Stand-in for the platform host's game callback: what the game gave the host to hear the results.
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

public interface PlatformCallBack {

    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle data);

    void onLoginFail(String msg);

    void onSwitchSuccess(Bundle data);

    void onSwitchFail(String msg);

    void onLogoutSuccess();

    void onExitGameSuccess();

    void onPaySuccess(Bundle data);

    void onPayFail(String msg);
}
