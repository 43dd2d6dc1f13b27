/*
 * Holds twelve string fields of an order for requesting WeChat payment parameters. Each has a
 * setter only and no default, so unset ones stay null.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body for the WeChat payment parameters.
 */
public class ReqWechatPayBody {

    /**
     * cpBillNo, extraInfo, orderAmount, remark, roleName, serverId, subject and uid match
     * PaymentInfo fields by name. orderPlatform, isTest, orderType and userName do not.
     */
    private String cpBillNo;
    private String extraInfo;
    private String isTest;
    private String orderPlatform;
    private String orderAmount;
    private String orderType;
    private String remark;
    private String roleName;
    private String serverId;
    private String subject;
    private String uid;
    private String userName;

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    /**
     * The amount stays a String as in PaymentInfo, so no rounding happens here.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
