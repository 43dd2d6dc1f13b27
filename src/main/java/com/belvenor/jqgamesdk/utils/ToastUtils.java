/*
 * Shows toasts with the application context from any thread by posting each one to a Handler on
 * the main looper. Each call returns before its toast appears.
 */
package com.belvenor.jqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Bound to the main looper when the class loads, which works whichever thread loads it first.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showShortToastRes(final int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The resource id is turned into text on the main thread, when the runnable runs.
                Toast.makeText(AppUtils.getAppContext(), AppUtils.getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void showShortToast(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLongToast(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
