/*
 * Sends START_APP, REGISTER and PURCHASE actions to GDTAction, but only if its class is present at
 * runtime. initGdt reads the action-set ID and the secret key from string resources and must run
 * before any action is logged. logStartApp keeps the last start date in ConfigPrefs and attaches
 * length_of_stay once, when the app is reopened soon enough. Purchases are logged only after
 * scheduleOrderCheck's delayed polling confirms the order.
 */
package com.belvenor.jqgamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.GDTPayInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class GdtTracker {

    private static boolean gdtAvailable = false;
    /**
     * A static flag, so START_APP is sent at most once per process even when several activities
     * call logStartApp; it resets only when the process restarts.
     */
    private static boolean startLogged = false;

    static {
        try {
            Class cls = Class.forName("com.qq.gdt.action.GDTAction");
            if (cls != null) {
                gdtAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$sIsGDTAvailable", "" + gdtAvailable);
    }

    public static boolean isAvailable() {
        return gdtAvailable;
    }

    public static void initGdt(Context context) {
        if (gdtAvailable) {
            // 广点通初始化
            String gdtUserActionId= AppUtils.getString(AppUtils.
                    getResourceId("gdt_user_action_set_id", "string"));
            String gdtAppSecretKey = AppUtils.getString(AppUtils.
                    getResourceId("gdt_app_secret_key", "string"));
            GDTAction.init(context, gdtUserActionId, gdtAppSecretKey);
        }
    }

    public static void logStartApp(Activity activity) {
        // If READ_PHONE_STATE is not granted, nothing is logged and startLogged stays false, so a
        // later call made after the user grants the permission can still report.
        if (gdtAvailable &&
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED)) {
            if (!startLogged) {
                String startDayKey = AppUtils.getString(AppUtils.
                        getResourceId("key_gdt_app_start_day", "string"));
                String startDay = ConfigPrefs.getInstance().getString(startDayKey);
                String postLengthOfStayKey = AppUtils.getString(AppUtils.
                        getResourceId("key_gdt_is_post_length_of_stay", "string"));
                final boolean postLengthOfStay = ConfigPrefs.getInstance().
                        getBoolean(postLengthOfStayKey, false);
                // Case by case: on the first start ever (no stored day), or once retention has
                // been posted, a plain START_APP is sent. Otherwise, if AppUtils.isWithinSecondDay
                // accepts the stored day, length_of_stay 1 is attached and the flag is stored so
                // it is sent only once. In every other case a plain START_APP is sent.
                if ((TextUtils.isEmpty(startDay)) || postLengthOfStay) {
                    GDTAction.logAction("START_APP");
                } else {
                    if (AppUtils.isWithinSecondDay(startDay)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // 设置距离上次启动小于2天
                            jsonObject.put("length_of_stay", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GDTAction.logAction("START_APP", jsonObject);
                        ConfigPrefs.getInstance().putBoolean(postLengthOfStayKey, true);
                    } else {
                        GDTAction.logAction("START_APP");
                    }
                }

                // The date is rewritten on every logged start, so the next comparison is against
                // the latest start, not the first install.
                ConfigPrefs.getInstance().putString(startDayKey, AppUtils.getCurrentDate());
                startLogged = true;
            }
        }
    }

    public static void logRegister() {
        if (gdtAvailable) {
            GDTAction.logAction("REGISTER");
        }
    }

    public static void logPurchase(GDTPayInfo payInfo) {
        // 充值统计上报
        if (gdtAvailable) {
            try {
                // Rounding matters: 0.29 * 100 is 28.999999999999996 as a double, so a plain cast
                // would give 28 instead of 29.
                String payAmount = payInfo.getOrderAmount();
                // The amount string is converted to cents and rounded, e.g. "19.99" becomes 1999;
                // a non-numeric amount throws and is swallowed below.
                int orderAmount = (int) Math.round(Double.valueOf(payAmount) * 100);
                JSONObject actionParam = new JSONObject();
                // 充值金额统一为分为单位：如充值一元，传入100
                actionParam.put("value", orderAmount);
                GDTAction.logAction("PURCHASE", actionParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void scheduleOrderCheck(final GDTPayInfo payInfo) {
        // The limit works as in ByteDanceTracker: starting from 0, at most two queries run, and a
        // null workHandler means the purchase is never logged.
        if (gdtAvailable && JqGameHandler.workHandler != null && payInfo.getQueryTimes() < 2) {
            JqGameHandler.workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    payInfo.setQueryTimes(payInfo.getQueryTimes() + 1);

                    // Uses the shared RequestBuilder; "00000" logs the purchase and anything
                    // else schedules another attempt.
                    RetrofitUtils.getInstance().getOrderStatus(RequestBuilder.
                                    getInstance().buildOrderStatusRequest(payInfo.getCpBillNo()),
                            new Observer<ResultContent<JSONObject>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ResultContent<JSONObject> t) {
                                    handleOrderStatus(t);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    scheduleOrderCheck(payInfo);
                                }

                                @Override
                                public void onComplete() {

                                }

                                public void handleOrderStatus(ResultContent<JSONObject> result) {
                                    if ("00000".equals(result.getHead().getResponseCode())) {
                                        logPurchase(payInfo);
                                    } else {
                                        scheduleOrderCheck(payInfo);
                                    }
                                }
                            });
                }
            }, AppUtils.getInteger(
                    AppUtils.getResourceId("order_status_query_interval", "integer")));
        }
    }
}
