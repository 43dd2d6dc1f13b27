package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body asking for a verification code sent to a phone; type says what the code is for.
 */
public class ReqVerificationCodeBody {

    private String phone;
    private String type;

    /**
     * Parameter order is phone, then type; both are Strings.
     */
    public ReqVerificationCodeBody(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
