/*
 * Collects sixteen string values sent ahead of each request body. They are OS info, model, network
 * type, IP, imei, idfa, OS type, app, channel and ad ids, the ad flag, SDK and game versions, the
 * token, the timestamp and the verification code. Each has a setter only and no default, so any
 * value not set stays null.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Request header: device, channel and session values, the timestamp and the signature of the body.
 */
public class ReqHeader {

    private String osInfo;
    private String model;
    private String networkType;
    private String requestIp;
    /**
     * imei and idfa are both kept; the class does not choose between them by osType.
     */
    private String imei;
    private String idfa;
    private String osType;
    private String appId;
    private String channelId;
    private String adId;
    private String adFlag;
    private String sdkVersion;
    private String gameVersion;
    /**
     * The token stays null unless a caller sets it, for example on a request made before any
     * login.
     */
    private String token;
    /**
     * The timestamp is text; this class neither formats nor checks it.
     */
    private String timestamp;
    private String verificationCode;

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
