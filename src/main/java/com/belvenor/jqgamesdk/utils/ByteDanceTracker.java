/*
 * Reports game events to the ByteDance AppLog SDK: registration, login, level changes, purchases
 * and the user ID. A static probe sets the availability flag once, when the class loads. Each
 * public method also checks that SdkConfig has a non-empty ttAppName and a non-zero ttAppId. That
 * guard never checks whether init() has already run. scheduleOrderCheck polls the order status on
 * JqGameHandler.workHandler and calls reportPurchase only after the server answers "00000".
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.belvenor.jqgamesdk.bean.ByteDancePayInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ByteDanceTracker {

    /**
     * Written only by the static block; while it is false, every method returns without touching
     * any AppLog or GameReportHelper class.
     */
    private static boolean byteDanceAvailable = false;

    static {
        try {
            // Class.forName throws ClassNotFoundException when the AppLog SDK is not bundled, so
            // the flag stays false; the stack trace is printed and class loading continues
            // normally.
            Class cls = Class.forName("com.bytedance.applog.AppLog");
            if (cls != null) {
                byteDanceAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$isByteDanceAvailable", "" + byteDanceAvailable);
    }

    public static boolean isAvailable() {
        return byteDanceAvailable;
    }

    /**
     * Does nothing unless SdkConfig.ttAppName is non-empty and SdkConfig.ttAppId is non-zero;
     * all report methods below share this same guard.
     */
    public static void init() {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0) {
            // ttAppId is passed in its string form as the first InitConfig argument, with
            // adFlag as the second.
            InitConfig initConfig = new InitConfig("" + SdkConfig.ttAppId, SdkConfig.adFlag);
            initConfig.setAppName(SdkConfig.ttAppName);
            initConfig.setUriConfig(0);
            initConfig.setEnablePlay(true);
            AppLog.setEnableLog(false);

            // Uses the application context from AppUtils, so init needs no Activity and can run
            // before any screen exists.
            AppLog.init(AppUtils.getAppContext(), initConfig);
        }
    }

    public static void reportRegister(String type) {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0) {
            // The success flag is always true here, so this class never reports a failed
            // registration; the same holds for reportLogin.
            GameReportHelper.onEventRegister(type, true);
        }
    }

    public static void reportLogin(String type) {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0) {
            GameReportHelper.onEventLogin(type, true);
        }
    }

    public static void reportLevel(int levelCode) {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0) {
            GameReportHelper.onEventUpdateLevel(levelCode);
        }
    }

    // 游戏交易数据上报
    public static void reportPurchase(ByteDancePayInfo info) {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0) {
            // The quantity is always 1 and the currency always "CNY"; adFlag is passed as the
            // payment channel argument.
            GameReportHelper.onEventPurchase(info.getContentType(), info.getContentName(),
                    info.getContentId(), 1, SdkConfig.adFlag, "CNY", true,
                    info.getCurrencyAmount());
        }
    }

    // 设置用户 ID
    public static void setUserId(String userId) {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0) {
            AppLog.setUserUniqueID(userId);
        }
    }

    // 清除用户ID
    public static void clearUserId() {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0) {
            // Passing null removes the ID that setUserId bound, so later events are no longer tied
            // to that user.
            AppLog.setUserUniqueID(null);
        }
    }

    /**
     * Recursive retry: the callbacks below call this method again, and the queryTimes guard ends
     * the loop. With a counter starting at 0, at most two queries run: 0 then 1 pass the guard,
     * and 2 stops it. A null workHandler skips the check with no report at all.
     */
    public static void scheduleOrderCheck(final ByteDancePayInfo info) {
        if (byteDanceAvailable &&
                !TextUtils.isEmpty(SdkConfig.ttAppName) && SdkConfig.ttAppId != 0 &&
                JqGameHandler.workHandler != null &&
                info.getQueryTimes() < 2) {
            JqGameHandler.workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The counter is raised before the request is sent, so even a request that
                    // fails counts as an attempt when the guard checks it again.
                    info.setQueryTimes(info.getQueryTimes() + 1);
                    RetrofitUtils.getInstance().getOrderStatus(RequestBuilder.
                            getInstance().buildOrderStatusRequest(info.getCpBillNo()),
                            new Observer<ResultContent<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResultContent<JSONObject> value) {
                            // Only code "00000" reports the purchase. Any other code retries until
                            // the limit is reached, after which the order is dropped and never
                            // reported.
                            if ("00000".equals(value.getHead().getResponseCode())) {
                                reportPurchase(info);
                            } else {
                                scheduleOrderCheck(info);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parse error is treated like a non-"00000" code and uses
                            // up one of the attempts.
                            scheduleOrderCheck(info);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }, AppUtils.getInteger(AppUtils.getResourceId("order_status_query_interval", "integer")));
        }
    }
}
