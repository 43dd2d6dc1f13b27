/*
 * Starts the splash ad screen. It initializes the ad SDK through TTAdInitializer, which does
 * nothing after a successful first call, and stores the params and callback in static fields. Only
 * then does it launch TTAdSplashActivity, with the transition animation turned off.
 */
package com.torvato.ad.ttad;

import android.app.Activity;
import android.content.Intent;

import com.torvato.open.interfaces.AdCallback;

import org.json.JSONObject;

public class SplashAdLauncher {
    static AdCallback splashCallback;
    static JSONObject splashParams;

    /**
     * 加载开屏页面
     *
     * @param activity 以内部启动activity的方式加载开屏页面
     * @param adData   广告展示参数
     * @param listener 广告展示监听器
     */
    public static void show(Activity activity, JSONObject adData, AdCallback listener) {
        TTAdInitializer.getInstance().init(activity, adData, listener);
        splashParams = adData;
        splashCallback = listener;
        activity.startActivity(new Intent(activity, TTAdSplashActivity.class));
        activity.overridePendingTransition(0, 0);
    }
}
