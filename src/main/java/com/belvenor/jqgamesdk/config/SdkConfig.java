package com.belvenor.jqgamesdk.config;

import com.belvenor.jqgamesdk.utils.ChannelInfo;

import java.util.List;

/**
 * Values read once from ChannelInfo when the class loads; the field names do not match the getters
 * they read, and later changes to ChannelInfo are not seen.
 */
public class SdkConfig {
    public static final String appId = ChannelInfo.getInstance().getAppId();
    public static final String appSecret = ChannelInfo.getInstance().getChannelId();
    public static final String apiHost = ChannelInfo.getInstance().getAdId();
    public static final String payHost = ChannelInfo.getInstance().getAdFlag();
    public static final String logHost = ChannelInfo.getInstance().getSdkVersionCode();
    // 由版本号与版本名组成
    public static final String clientId = ChannelInfo.getInstance().getVersionCode()
            + "_" + ChannelInfo.getInstance().getVersionName();

    /**
     * Mutable static state shared by the whole process, with no locking.
     */
    public static String sessionUid;
    public static String sessionToken;
    public static String sessionPhone;
    public static String sessionLoginType;
    public static String sessionRealName;
    public static String sessionPassword;
    public static String sessionServerId;
    public static String sessionRoleId;
    public static String sessionRoleName;
    public static String pendingOrderId = "";
    public static String pendingRoleId = "";
    public static String pendingServerId = "";
    public static String pendingProductId = "";
    public static boolean isBindPhoneRequired = false;
    /**
     * Null until set, so readers must check for null before use.
     */
    public static List<String> allowedUrls = null;
    public static String sessionTag = "";
    public static boolean isDebugMode = false;
    public static boolean isInitialized = false;
    public static boolean isRealNameChecked = false;
    public static int retryCount = 0;
    public static String lastError = "";
}
