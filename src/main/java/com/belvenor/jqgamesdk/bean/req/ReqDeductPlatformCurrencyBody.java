/*
 * Holds the order fields for paying with platform currency, each a String with a setter only.
 * Unlike the Alipay and WeChat bodies, it has no orderPlatform field.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body paying an order with platform currency.
 */
public class ReqDeductPlatformCurrencyBody {

    /**
     * There are no defaults, so any field left unset stays null.
     */
    private String uid;
    private String cpBillNo;
    private String extraInfo;
    private String orderAmount;
    private String roleName;
    private String remark;
    private String isTest;
    private String subject;
    private String serverId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The amount stays text, so no number is parsed here.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
