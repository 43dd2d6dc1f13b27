/*
 * Holds the uid whose platform-currency balance is asked for, set only by the constructor.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Platform-currency balance request body.
 */
public class ReqGetPlatformBalanceBody {

    private String uid;

    public ReqGetPlatformBalanceBody(String uid) {
        this.uid = uid;
    }
}
