package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body checking the currently bound phone with a code.
 */
public class ReqVerifyPhoneBody {

    private String uid;
    private String phone;
    private String code;

    /**
     * Same fields as ReqBindPhoneBody; here phone is the number that is already bound.
     */
    public ReqVerifyPhoneBody(String uid, String phone, String code) {
        this.uid = uid;
        this.phone = phone;
        this.code = code;
    }
}
