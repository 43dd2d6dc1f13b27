/*
 * Supplies device, app and SDK attributes to the rest of the SDK by string key, and keeps the
 * SDK's registration flag, global id and refresh timestamp in a private preferences file. init
 * copies the config into static fields and must run first, because nearly every getter and all
 * preference access go through the stored application context. getValue sends each known key to a
 * private getter and returns null for any other key. The preference methods share one lazily
 * opened SharedPreferences instance, and setGlobalId, markRegistered, isRegistered and
 * needRefreshGlobalId carry the registration and refresh flow that the event reporter runs.
 */
package com.kwai.monitor.turbo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.kwai.monitor.config.InitConfig2;
import com.kwai.monitor.config.OaidProxy;
import com.kwai.monitor.utils.DeviceUtils;
import com.kwai.monitor.utils.Logger;
import com.kwai.monitor.utils.NetworkUtils;
import com.kwai.monitor.utils.StringUtils;
import com.kwai.monitor.utils.SystemInfo;

import java.util.Locale;

public class DeviceInfo {

    /**
     * Application context taken from the config in init; it stays null until init runs, and any
     * getter or preference method that uses it would then throw NullPointerException.
     */
    private static Context context;

    private static String appId;

    private static String appName;

    private static String appChannel;

    /**
     * Opened by whichever preference method runs first and reused afterwards; every method opens
     * the same file name, so they all read and write one store.
     */
    private static SharedPreferences prefs;

    /**
     * Optional OAID source from the config; when it is null, getOaid logs a warning and returns
     * null instead of failing.
     */
    private static OaidProxy oaidProxy;

    public static void init(InitConfig2 config){
        // The application context is stored rather than the caller's context, so a short-lived
        // component passed in the config is not held by this static field.
        context = config.context.getApplicationContext();
        appId = config.appId;
        appName = config.appName;
        appChannel = config.appChannel;
        oaidProxy = config.oaidProxy;
        // The logger gets the same version string that getSdkVersionName returns.
        Logger.init("KS_LOG","1.0.3",config.enableLog,false);
    }

    /**
     * Returns a String for most keys, a boxed Integer for sdkVersion, densityDpi, displayH,
     * displayW and timezone, a Long for eventTimestamp, and whatever DeviceUtils.getAppList
     * returns for appList. Keys are matched exactly, so an unknown or differently cased key gives
     * null, and a null key throws NullPointerException from the string switch.
     */
    public static Object getValue(String key){
        Object result;
        switch (key){
            case "appId":
                result = getAppId();
                break;
            case "appName":
                result = getAppName();
                break;
            case "appChannel":
                result = getAppChannel();
                break;
            case "imei":
                result = getImei();
                break;
            case "oaid":
                result = getOaid();
                break;
            case "mac":
                result = getMac();
                break;
            case "clientIp":
                result = getClientIp();
                break;
            case "androidId":
                result = getAndroidId();
                break;
            case "sdkVersion":
                return getSdkVersion();
            case "sdkVersionName":
                result = getSdkVersionName();
                break;
            case "packageName":
                result = getPackageName();
                break;
            case "osType":
                result = getOsType();
                break;
            case "osVersion":
                result = getOsVersion();
                break;
            case "deviceModel":
                result = getDeviceModel();
                break;
            case "deviceBrand":
                result = getDeviceBrand();
                break;
            case "deviceManufacturer":
                result = getDeviceManufacturer();
                break;
            case "densityDpi":
                return getDensityDpi();
            case "displayH":
                return getDisplayH();
            case "displayW":
                return getDisplayW();
            case "language":
                result = getLanguage();
                break;
            case "timezone":
                return getTimezone();
            case "cpuAbi":
                result = getCpuAbi();
                break;
            case "region":
                result = getRegion();
                break;
            case "rom":
                result = getRom();
                break;
            case "appList":
                result = DeviceUtils.getAppList(context);
                break;
            case "eventTimestamp":
                return getEventTimestamp();
            case "netType":
                result = getNetType();
                break;
            case "globalId":
                result = getGlobalId();
                break;
            default:
                return null;
        }
        return result;
    }

    private static String getAppId(){
        return appId;
    }

    private static String getAppName(){
        return appName;
    }

    private static String getAppChannel(){
        return appChannel;
    }

    private static String getImei(){
        // The raw IMEI is passed through StringUtils.sanitize before it is returned.
        return StringUtils.sanitize(DeviceUtils.getImei(context));
    }

    private static String getOaid(){
        String result = null;
        if (oaidProxy != null) {
            result = oaidProxy.getOaid();
        }else {
            Logger.warn("TurboHelper","OAIDProxy is null please setOAIDProxy while init sdk");
        }
        return result;
    }

    private static String getMac(){
        return DeviceUtils.getMac(context);
    }

    private static String getClientIp(){
        return DeviceUtils.getClientIp();
    }

    private static String getAndroidId(){
        return DeviceUtils.getAndroidId(context);
    }

    /**
     * Fixed numeric SDK version, paired with the name returned by getSdkVersionName.
     */
    private static int getSdkVersion(){
        return 1;
    }

    private static String getSdkVersionName(){
        return "1.0.3";
    }

    private static String getPackageName(){
        return context.getPackageName();
    }

    private static String getOsType(){
        return "Android";
    }

    private static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    private static String getDeviceModel(){
        return  Build.MODEL;
    }

    private static String getDeviceBrand(){
        return Build.BRAND;
    }

    private static String getDeviceManufacturer(){
        return Build.MANUFACTURER;
    }

    private static String getCpuAbi(){
        return Build.CPU_ABI;
    }

    private static int getDensityDpi(){
        return DeviceUtils.getDensityDpi(context);
    }

    private static int getDisplayH(){
        return DeviceUtils.getDisplayHeight(context);
    }

    private static int getDisplayW(){
        return DeviceUtils.getDisplayWidth(context);
    }

    private static String getLanguage(){
        return Locale.getDefault().getLanguage();
    }

    private static String getRegion(){
        return Locale.getDefault().getCountry();
    }

    private static int getTimezone(){
        return DeviceUtils.getTimezone();
    }

    /**
     * Joins the ROM name and version with one space; for example, name X and version 12 give "X
     * 12".
     */
    private static String getRom(){
        return SystemInfo.getRomName() + " "+ SystemInfo.getRomVersion();
    }

    private static long getEventTimestamp(){
        // Wall-clock milliseconds taken at the moment getValue is called with this key.
        return System.currentTimeMillis();
    }

    private static String getNetType(){
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * Returns an empty string, not null, until setGlobalId has stored a value, which is what
     * needRefreshGlobalId tests for.
     */
    private static String getGlobalId(){
        if (prefs == null) {
            prefs = context.getSharedPreferences("ks_turbo_sdk_pref",Context.MODE_PRIVATE);
        }
        return prefs.getString("ks_global_id","");
    }

    public static void setGlobalId(String globalId){
        if (prefs == null) {
            prefs = context.getSharedPreferences("ks_turbo_sdk_pref",Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, but the in-memory preferences show the new value to
        // getGlobalId at once.
        prefs.edit().putString("ks_global_id",globalId).apply();
    }

    public static void markRegistered(){
        if (prefs == null) {
            prefs = context.getSharedPreferences("ks_turbo_sdk_pref",Context.MODE_PRIVATE);
        }
        // The flag is only ever set to true here, and nothing in this class clears it.
        prefs.edit().putBoolean("ks_register_success",true).apply();
    }

    public static boolean isRegistered(){
        if (prefs == null) {
            prefs = context.getSharedPreferences("ks_turbo_sdk_pref",Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("ks_register_success",false);
    }

    /**
     * 每三天请求一次globalId
     */
    public static boolean needRefreshGlobalId(){
        boolean needRequest = false;
        // Only a device that still has no global id is considered; once an id is stored, this
        // method always returns false.
        if (TextUtils.isEmpty(getGlobalId())) {
            if (prefs == null) {
                prefs = context.getSharedPreferences("ks_turbo_sdk_pref",Context.MODE_PRIVATE);
            }
            long lastRequestTime = prefs.getLong("ks_register_get_global_id_time",0);
            long currentTime = System.currentTimeMillis();
            // The first call without a global id only records the current time and returns false,
            // so the earliest request comes three days later.
            if (lastRequestTime == 0) {
                prefs.edit().putLong("ks_register_get_global_id_time",currentTime).apply();
            }else {
                // Three days is 259,200,000 ms. With a stored time T, a call at T + 259,200,000 or
                // later returns true and also resets the stored time, so the next true needs
                // another three days.
                long intervalMills = DateUtils.DAY_IN_MILLIS * 3;
                if (currentTime - lastRequestTime >= intervalMills) {
                    prefs.edit().putLong("ks_register_get_global_id_time",currentTime).apply();
                    needRequest = true;
                }
            }
        }
        return needRequest;
    }
}
