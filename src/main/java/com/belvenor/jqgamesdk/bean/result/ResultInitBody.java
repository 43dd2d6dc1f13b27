/*
 * Holds an initialization response as strings with plain accessors: switches and links for close
 * and update prompts, contact details, a QR image value, a float-menu switch, two parameter
 * strings, a game URL and a server status. No field is parsed, checked or defaulted here, so unset
 * fields read as null.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultInitBody {

    /**
     * State fields are strings rather than booleans, so their accepted values are fixed by whoever
     * sets and reads them.
     */
    private String closeState;   //关闭提示 选择提示开关
    private String closeUrl;   //关闭提示 url
    private String updateState;   //更新提示 选择提示开关
    private String updateUrl;    //更新链接地址
    private String linkQq;//客服QQ
    private String serviceTime;  //客服服务时间
    private String wxQrCode;   //微信二维码
    private String isFloatDisable;  //隐藏菜单

    /**
     * adPrams and thirdPartyPrams are stored unparsed, and this class reads nothing inside them.
     */
    private String adPrams;  // 广告所用参数
    private String thirdPartyPrams;  // 广告所用参数

    private String linkTel;     //客服电话

    /**
     * h5GameUrl and serverStatus carry no extra rules here and are null until set.
     */
    private String h5GameUrl;

    private String serverStatus;


    public String getCloseState() {
        return closeState;
    }

    public void setCloseState(String closeState) {
        this.closeState = closeState;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public void setLinkQq(String linkQq) {
        this.linkQq = linkQq;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getUpdateState() {
        return updateState;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public void setIsFloatDisable(String isFloatDisable) {
        this.isFloatDisable = isFloatDisable;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getAdPrams() {
        return adPrams;
    }

    public void setAdPrams(String adPrams) {
        this.adPrams = adPrams;
    }

    public String getThirdPartyPrams() {
        return thirdPartyPrams;
    }

    public void setThirdPartyPrams(String thirdPartyPrams) {
        this.thirdPartyPrams = thirdPartyPrams;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public void setH5GameUrl(String h5GameUrl) {
        this.h5GameUrl = h5GameUrl;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }
}
