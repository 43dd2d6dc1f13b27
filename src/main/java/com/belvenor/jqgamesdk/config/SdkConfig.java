/*
 * Process-wide static settings. The final fields come from the ChannelInfo singleton during class
 * initialisation, while the mutable fields hold device IDs, account, customer-service contact,
 * real-name and Tencent-related values that other code writes and reads directly, with no locking.
 */
package com.belvenor.jqgamesdk.config;

import com.belvenor.jqgamesdk.utils.ChannelInfo;

import java.util.List;

/**
 * Values read once from ChannelInfo when the class loads; later changes to ChannelInfo are not
 * seen.
 */
public class SdkConfig {
    public static final String appId = ChannelInfo.getInstance().getAppId();
    public static final String channelId = ChannelInfo.getInstance().getChannelId();
    public static final String adId = ChannelInfo.getInstance().getAdId();
    public static final String adFlag = ChannelInfo.getInstance().getAdFlag();
    public static final String sdkVersion = ChannelInfo.getInstance().getSdkVersionCode();
    // 由版本号与版本名组成
    public static final String gameVersion = ChannelInfo.getInstance().getVersionCode()
            + "_" + ChannelInfo.getInstance().getVersionName();

    /**
     * These start null, unlike the service fields below, which start as empty strings.
     */
    public static String deviceId;
    public static String androidId;
    public static String oaid;
    public static String serverId;
    public static String roleName;
    public static String uid;
    public static String token;
    public static String userName;
    public static String phone;
    public static String servicePhone = "";
    public static String serviceQq = "";
    public static String serviceTime = "";
    public static String wxQrCode = "";
    public static boolean isFloatDisabled = false;
    /**
     * Null rather than an empty list until assigned.
     */
    public static List<String> userNames = null;
    public static String h5GameUrl = "";
    public static boolean isRealNameRequired = false;
    public static boolean isRealNameVerified = false;
    public static boolean isAdult = false;
    /**
     * 0 until assigned, alongside an empty app name.
     */
    public static int ttAppId = 0;
    public static String ttAppName = "";
}
