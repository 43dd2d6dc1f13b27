// Stand-in for the ByteDance AppLog SDK's GameReportHelper: hands each game event to the AppLog stand-in.
package com.bytedance.applog;

/**
 * Each event here becomes one text line in AppLog.events, while the library sends it with named
 * parameters.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEvent("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.onEvent("log_in method=" + method + " success=" + isSuccess);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.onEvent("update_level level=" + level);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.onEvent("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " number=" + contentNumber
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
