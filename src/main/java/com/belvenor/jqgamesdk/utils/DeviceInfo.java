/*
 * Reads device facts through the application context: IMEI, screen size in pixels, API level, a
 * URL-encoded model name and the Android release string. Nothing is cached, so each call queries
 * the system service or the Build fields again.
 */
package com.belvenor.jqgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfo {

    //获取IMEI（国际移动设备身份码）
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) AppUtils.getAppContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            // Without READ_PHONE_STATE, getDeviceId throws SecurityException. Every exception is
            // caught here, so callers must handle a null return.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppUtils.getAppContext().
                getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();

        // The metrics reflect the current orientation, so width and height swap when the device
        // rotates.
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppUtils.getAppContext().
                getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            // URL encoding lets the model go into query strings: "Pixel 4" becomes "Pixel+4".
            // UTF-8 is always supported, so the fallback "" is not expected in practice.
            deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
