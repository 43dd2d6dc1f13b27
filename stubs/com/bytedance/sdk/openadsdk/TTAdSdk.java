// Stand-in for the TT ad SDK's TTAdSdk: init keeps the config and makes the manager; no manager before init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager adManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config);
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
