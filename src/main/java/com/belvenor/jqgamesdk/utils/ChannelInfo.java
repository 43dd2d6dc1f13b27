/*
 * Resolves a channel ID, ad ID and ad flag once, when getInstance first builds the object, and
 * also reads app metadata from the package manager on each call. loadChannelInfo picks one source.
 * If the assets root holds a file named by the key_channel_info_file_name resource, each value is
 * read from it as Java properties. Otherwise each value is searched for in the string returned by
 * MCPTool.a. In both paths a missing value falls back to the matching default_* string resource,
 * and every key and file name comes from AppUtils resource lookups.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelInfo {

    private String channelId;

    private String adId;

    private String adFlag;

    /**
     * volatile lets the double-checked locking in getInstance publish an instance whose three
     * channel fields are already loaded to other threads.
     */
    private static volatile ChannelInfo instance;

    private ChannelInfo() {
        loadChannelInfo();
    }

    public static ChannelInfo getInstance() {
        // The outer check avoids locking once the instance exists. The inner check keeps two
        // threads that both passed the outer one from building two instances and loading channel
        // data twice.
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 获取AppId
     */
    public String getAppId() {
        // Starts empty, so any failure below yields an empty string instead of null.
        String appId = "";
        try {
            try {
                PackageManager packageManager = AppUtils.getAppContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppUtils.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
                // The metadata entry named by the app_id resource is read as an int and joined to
                // the empty string, so 1024 becomes "1024". A missing entry reads as 0 per
                // Bundle.getInt. A null metaData throws, and the outer Throwable catch turns that
                // into the empty result.
                appId = appId + applicationInfo.metaData.getInt(AppUtils.getString(AppUtils.getResourceId("app_id", "string")));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return appId;
    }

    /**
     * Sdk 版本号
     */
    public String getSdkVersionCode() {
        return AppUtils.getString(AppUtils.getResourceId("jq_game_sdk_version_code", "string"));
    }

    /**
     * 获取渠道ID
     */
    public String getChannelId() {
        // Assigned only by loadChannelInfo inside the constructor and never changed, so it holds
        // the same value for the life of the singleton.
        return channelId;
    }

    /**
     * 获取渠道查询ID
     */
    public String getAdId() {
        return adId;
    }

    /**
     * 获取广告标识
     */
    public String getAdFlag() {
        return adFlag;
    }

    /**
     * 获取游戏 VersionCode
     */
    public String getVersionCode() {
        String versionCode = "";
        try {
            // versionCode is an int, so concatenation turns e.g. 37 into "37". An unknown package
            // leaves "".
            versionCode = versionCode + AppUtils.getAppContext().getPackageManager().getPackageInfo(AppUtils.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取游戏 VersionName
     */
    public String getVersionName() {
        String versionName = "";
        try {
            // The versionName field is returned as it is, without the int-to-string step used by
            // getVersionCode.
            versionName = AppUtils.getAppContext().getPackageManager().getPackageInfo(AppUtils.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void loadChannelInfo() {
        // Checked once per load, so all three values come from the same source.
        if (hasChannelInfoFile()) { // 有配置文件
            channelId = readChannelProperty(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
            adId = readChannelProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = readChannelProperty(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));
        } else { // 无配置文件
            channelId = readMultiChannelValue(AppUtils.getString(AppUtils.getResourceId("key_channel_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_channel_id", "string")));
            adId = readMultiChannelValue(AppUtils.getString(AppUtils.getResourceId("key_ad_id", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_id", "string")));
            adFlag = readMultiChannelValue(AppUtils.getString(AppUtils.getResourceId("key_ad_flag", "string")), AppUtils.getString(AppUtils.getResourceId("default_ad_flag", "string")));
        }
    }

    /**
     * 是否存在渠道配置文件
     */
    private boolean hasChannelInfoFile() {
        String path = "";
        try {
            AssetManager assetManager = AppUtils.getAppContext().getAssets();
            // Lists only the top level of assets, so a file of that name inside a subfolder does
            // not count.
            String[] fileNames = assetManager.list(path);
            for (String fileName : fileNames) {
                if (AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string")).equals(fileName)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // A listing error also answers false, which sends loading down the MCPTool.a path.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从渠道配置文件读值，读不到时返回默认值
     */
    private String readChannelProperty(String key, String def) {
        String value = "";
        try {
            Properties properties = new Properties();
            String fileName = AppUtils.getString(AppUtils.getResourceId("key_channel_info_file_name", "string"));
            // The file is opened and parsed anew on each call, three times per load.
            // Try-with-resources closes the stream even if load throws.
            try (InputStream in = AppUtils.getAppContext().getAssets().open(fileName)) {
                properties.load(in);
            }
            value = properties.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // TextUtils.isEmpty is true for both null and "", so def covers a read error, an
            // absent key and a key set to empty text.
            if (TextUtils.isEmpty(value)) {
                value = def;
            }
            return value;
        }
    }

    /**
     * 从多渠道打包信息读值
     */
    private String readMultiChannelValue(String key, String def) {
        String value = def;
        String channelSplit = AppUtils.getString(AppUtils.getResourceId("channel_info_separator", "string"));
        // The MCPTool.a string is cut into segments on the channel_info_separator resource.
        // String.split reads that value as a regular expression.
        String[] contents = MCPTool.a(AppUtils.getAppContext(), null, "").split(channelSplit);
        for (String content : contents) {
            // The first segment containing the key anywhere wins. If none matches, def stays.
            if (content.contains(key)) {
                // Keeps the text after the first separator: with "=" as the separator, "cid=42"
                // gives "42". If the separator is absent, indexOf gives -1, so +1 makes 0 and the
                // whole segment is returned.
                value = content.substring(content.indexOf(AppUtils.getString(AppUtils.getResourceId("separator", "string"))) + 1);
                break;
            }
        }
        return value;
    }
}
