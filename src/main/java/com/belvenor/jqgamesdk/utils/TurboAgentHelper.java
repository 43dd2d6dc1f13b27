/*
 * Bridges the SDK to an optional agent library on the class path, passing it activity resume and
 * pause, registration and paid amounts. A static initializer detects the library once; init then
 * reads the app id, name and channel from string resources and configures the library. Every later
 * call is gated on the library being present and on a non-empty app id and name, so calls made
 * before init, or without the library or those strings, do nothing. scheduleOrderQuery polls the
 * order status on the work handler and reports the amount once the server confirms it.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.TurboAgentPayInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TurboAgentHelper {
    /**
     * Stays false when the class cannot be loaded, since Class.forName throws rather than
     * returning null.
     */
    private static boolean available = false;
    private static String appId;
    private static String appName;
    private static String channel;

    static {
        try {
            available = Class.forName("com.kwai.monitor.e.b") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$isTurboAgentAvailable", available + "");
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void init(Context context) {
        appId = AppUtils.getString(AppUtils.getResourceId("turbo_agent_app_id", "string"));
        appName = AppUtils.getString(AppUtils.getResourceId("turbo_agent_app_name", "string"));
        channel = AppUtils.getString(AppUtils.getResourceId("turbo_agent_app_channel", "string"));
        if (available && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appId)) {
            com.kwai.monitor.e.b.a(com.kwai.monitor.e.c.a.a(context)
                    .a(appId)
                    .b(appName)
                    .c(channel)
                    .a(new com.kwai.monitor.e.a() {
                        @Override
                        public String a() {
                            // Each call returns the current SdkConfig.oaid, so a value set after
                            // init is still the one handed out.
                            return SdkConfig.oaid;
                        }
                    })
                    .a(true)
                    .a());
        }
    }

    public static void onActivityResume(Activity activity) {
        if (available && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appId)) {
            com.kwai.monitor.e.b.a(activity);
        }
    }

    public static void onActivityPause(Activity activity) {
        if (available && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appId)) {
            com.kwai.monitor.e.b.b(activity);
        }
    }

    public static void reportRegister() {
        if (available && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appId)) {
            com.kwai.monitor.e.b.a();
        }
    }

    public static void reportPayAmount(final TurboAgentPayInfo payInfo) {
        if (available && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appId)) {
            com.kwai.monitor.e.b.a(payInfo.getOrderAmount().doubleValue());
        }
    }

    public static void scheduleOrderQuery(final TurboAgentPayInfo payInfo) {
        // queryTimes caps the polling: a call at 0 posts a query that sets it to 1, a failure
        // reschedules at 1 and that query sets it to 2, and a further failure stops because 2 < 2
        // is false, so each payInfo gets at most two queries. A null work handler skips polling
        // entirely.
        if (available && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appId)
                && JqGameHandler.workHandler != null && payInfo.getQueryTimes() < 2) {
            // The delay in milliseconds comes from the integer resource
            // order_status_query_interval.
            JqGameHandler.workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The count is raised before the request, so both the error and the response
                    // paths see the updated value when they reschedule.
                    payInfo.setQueryTimes(payInfo.getQueryTimes() + 1);
                    RetrofitUtils.getInstance().getOrderStatus(RequestBuilder.getInstance()
                            .buildOrderStatusRequest(payInfo.getCpBillNo()),
                            new Observer<ResultContent<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResultContent<JSONObject> result) {
                            handleResponse(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            scheduleOrderQuery(payInfo);
                        }

                        @Override
                        public void onComplete() {
                        }

                        // Any response code other than 00000, like a transport error, counts as
                        // not yet confirmed and schedules another attempt within the cap; 00000
                        // reports the amount.
                        private void handleResponse(ResultContent<JSONObject> result) {
                            String responseCode = result.getHead().getResponseCode();
                            if (!"00000".equals(responseCode)) {
                                scheduleOrderQuery(payInfo);
                            } else {
                                reportPayAmount(payInfo);
                            }
                        }
                    });
                }
            }, AppUtils.getInteger(AppUtils.getResourceId("order_status_query_interval", "integer")));
        }
    }
}
