/*
 * Holds the uid, phone and code for binding a phone, all set once by the constructor.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Bind-phone request body.
 */
public class ReqBindPhoneBody {

    private String uid;
    private String phone;
    private String code;

    public ReqBindPhoneBody(String uid, String phone, String code) {
        this.uid = uid;
        this.phone = phone;
        this.code = code;
    }
}
