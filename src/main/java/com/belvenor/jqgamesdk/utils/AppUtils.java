/*
 * Static helpers shared across the SDK, built on one application Context that init stores and that
 * every resource, string and system-service lookup reads. Resources are mostly looked up by name
 * through getResourceId, so callers need init to have run first. Date helpers parse and format
 * yyyy-MM-dd and yyyyMMdd text and test the current time against day windows, and
 * shouldShowReminder combines these with saved preferences. The rest covers phone-number checks
 * and masking, an age check, opening a chat app by URI and reading the app label.
 */
package com.belvenor.jqgamesdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Holds the application context rather than the one passed to init, so the static field does
     * not hold on to an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context appContext) {
        AppUtils.appContext = appContext.getApplicationContext();
    }

    /**
     * Fails with a message when init has not run; getResourceId, openQqChat and getAppName read
     * the field directly instead, so they need init just the same.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("please invoke the init method first");
        }
        return appContext;
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) throw new NullPointerException();
        return object;
    }

    public static String getString(int id) {
        return getAppContext().getString(id);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getAppContext().getString(resId, formatArgs);
    }

    public static int getInteger(int id) {
        return getAppContext().getResources().getInteger(id);
    }

    public static float getDimension(int id) {
        return getAppContext().getResources().getDimension(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getAppContext(), id);
    }

    /**
     * Looks a resource up by name and type in the app's own package; the platform returns 0 when
     * no such resource exists, and the getters above then throw Resources.NotFoundException for
     * that id.
     */
    public static int getResourceId(String resourceName, String type) {
        return appContext.getResources().getIdentifier(resourceName, type, appContext.getPackageName());
    }

    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Accepts exactly eleven digits starting with 1: 13812345678 passes, while 1381234567 (ten
        // digits) and 23812345678 fail.
        String regex = "^(1)\\d{10}$";
        return phone.matches(regex);
    }

    /**
     * 判断应用是否在前台
     *
     * @return boolean
     */
    public static boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String packageName = AppUtils.getAppContext().getPackageName();
        // A null process list is treated the same as an empty one, meaning background.
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        // Only a process named exactly like the package counts, so processes running under a
        // suffixed name are not considered; the loop returns at the first foreground match.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesRegex(String input) {
        // The pattern comes from the string resource named regex and is compiled on each call;
        // matches() requires the whole input to fit, not just a part of it.
        String accountRegex = AppUtils.getString(AppUtils.getResourceId("regex", "string"));
        Pattern pattern = Pattern.compile(accountRegex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public static String getCurrentDate() {
        Date today = new Date();
        return formatDate(today);
    }

    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built per call because instances are not thread-safe; the
        // default locale and time zone apply.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static Date parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // This parse overload returns null instead of throwing when the text does not start with a
        // yyyy-MM-dd date; a match gives midnight of that day in the default time zone.
        return format.parse(date, new ParsePosition(0));
    }

    public static Date parseCompactDate(String source) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.parse(source, new ParsePosition(0));
    }

    public static Date addDays(Date date, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls over month and year ends, so adding 1 to the last day of a month
        // gives the first day of the next.
        calendar.add(Calendar.DATE, amount);
        return calendar.getTime();
    }

    public static boolean isWithinDays(String dateStr, int days) {
        Calendar calendarNow = Calendar.getInstance();
        Date dateNow = new Date();
        calendarNow.setTime(dateNow);

        Calendar calendarBefore = Calendar.getInstance();
        Date dateBefore = parseDate(dateStr);
        calendarBefore.setTime(dateBefore);

        Calendar calendarAfter = Calendar.getInstance();
        // The window runs from midnight of the parsed day to midnight days - 1 later: with days 5
        // and stored day D the end is D+4 at 00:00, so noon on D+2 is inside and noon on D+4 is
        // not. The equality tests only match the exact millisecond.
        Date dateAfter = addDays(dateBefore, days - 1);
        calendarAfter.setTime(dateAfter);
        return dateNow.getTime() == dateBefore.getTime() || dateNow.getTime() == dateAfter.getTime()
                || calendarNow.after(calendarBefore) && calendarNow.before(calendarAfter);
    }

    public static boolean isWithinSecondDay(String dateStr) {
        Calendar calendarNow = Calendar.getInstance();
        Date dateNow = new Date();
        calendarNow.setTime(dateNow);

        Calendar calendarBefore = Calendar.getInstance();
        Date dateBefore = parseDate(dateStr);
        calendarBefore.setTime(dateBefore);

        Calendar calendarAfter = Calendar.getInstance();
        Date dateAfter = addDays(dateBefore, 1);
        calendarAfter.setTime(dateAfter);

        Calendar calendarTwoDaysAfter = Calendar.getInstance();
        Date dateTwoDaysAfter = addDays(dateBefore, 2);
        calendarTwoDaysAfter.setTime(dateTwoDaysAfter);
        // True only strictly between midnight one day after the parsed date and midnight two days
        // after it, that is, during the calendar day following dateStr.
        return calendarNow.after(calendarAfter) && calendarNow.before(calendarTwoDaysAfter);
    }

    public static boolean shouldShowReminder(String account) {
        String remindDayKey = AppUtils.getString(AppUtils.getResourceId(
                "key_no_remind_day", "string"));
        String remindAccountKey = AppUtils.getString(AppUtils.getResourceId(
                "key_no_remind_account", "string"));
        String lastRemindDay = ConfigPrefs.getInstance().getString(remindDayKey);
        String lastRemindAccount = ConfigPrefs.getInstance().getString(remindAccountKey);
        // Shows the reminder when no day is saved, when the saved day is outside the five-day
        // window of isWithinDays, or when the saved account differs from the given one; both
        // preference keys are themselves read from string resources.
        return TextUtils.isEmpty(lastRemindDay) || !isWithinDays(lastRemindDay, 5)
                || !lastRemindAccount.equals(account);
    }

    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Expects at least eleven characters, as isPhoneNumber accepts: 13812345678 becomes
        // 138****5678, while shorter non-empty text throws StringIndexOutOfBoundsException.
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
    }

    public static void openQqChat(String qq) {
        // Numbers starting with 800 use chat_type crm; all others use wpa.
        String chatType = qq.startsWith("800") ? "crm" : "wpa";
        try {
            String url = "mqqwpa://im/chat?chat_type=" + chatType + "&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String tips = AppUtils.getString(AppUtils.getResourceId("not_install_qq_tips", "string"));
            ToastUtils.showShortToast(tips);
        }
    }

    /**
     * 根据出生日期，计算是否满 18 岁
     */
    public static boolean isAdult(String birthStr) {
        // Compares year, then month, then day: with the birth year 18 years back, a later birth
        // month, or the same month and a later day, gives false, while the 18th birthday itself
        // and any greater age give true. Calendar.MONTH is zero-based on both sides, so the
        // difference is unaffected.
        boolean isAdult = true;
        Calendar todayCal = Calendar.getInstance();
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTime(parseCompactDate(birthStr));
        int yearNow = todayCal.get(Calendar.YEAR);
        int yearBirth = birthDay.get(Calendar.YEAR);
        int age = yearNow - yearBirth;
        if (age <= 18) {
            if (age < 18) {
                isAdult = false;
            } else {
                int monthNow = todayCal.get(Calendar.MONTH);
                int monthBirth = birthDay.get(Calendar.MONTH);
                int monthBetween = monthNow - monthBirth;
                if (monthBetween <= 0) {
                    if (monthBetween < 0) {
                        isAdult = false;
                    } else {
                        int dayNow = todayCal.get(Calendar.DATE);
                        int dayBirth = birthDay.get(Calendar.DATE);
                        if ((dayNow - dayBirth) < 0) {
                            isAdult = false;
                        }
                    }
                }
            }
        }
        return isAdult;
    }

    public static synchronized String getAppName() {
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource;
            // getString(0) then throws and the catch returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return appContext.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
