package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body asking whether a phone number is registered.
 */
public class ReqCheckUserPhoneBody {

    private String phone;

    /**
     * The phone is stored exactly as passed in.
     */
    public ReqCheckUserPhoneBody(String phone) {
        this.phone = phone;
    }
}
