/*
 * Holds the real name, id card number and uid for real-name verification. Each is set separately,
 * and none is checked here.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Real-name verification request body.
 */
public class ReqRealNameAuthenticationBody {

    private String realName;
    private String idCard;
    private String uid;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
