/*
 * Holds the order fields sent when asking for Alipay payment parameters. Every field is a String
 * with a setter only, so nothing in the class reads them back and they leave it only when the
 * object is serialized.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body for the Alipay payment parameters.
 */
public class ReqAlipayParamsBody {

    /**
     * isCoin, isTest and orderPlatform are flags or codes kept as text. They have no default, so
     * an unset one stays null.
     */
    private String isCoin;
    private String orderPlatform;
    /**
     * The amount is passed as text, so no rounding or parsing happens here.
     */
    private String orderAmount;
    private String isTest;
    private String subject;
    private String roleName;
    private String remark;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;

    public void setIsCoin(String isCoin) {
        this.isCoin = isCoin;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
