package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body binding a new phone with a code.
 */
public class ReqModifyBindPhoneBody {

    private String uid;
    private String phone;
    private String code;

    /**
     * Same fields as ReqBindPhoneBody, but used to bind a replacement phone.
     */
    public ReqModifyBindPhoneBody(String uid, String phone, String code) {
        this.uid = uid;
        this.phone = phone;
        this.code = code;
    }
}
