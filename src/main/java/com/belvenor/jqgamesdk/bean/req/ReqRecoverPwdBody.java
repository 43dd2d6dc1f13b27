package com.belvenor.jqgamesdk.bean.req;

/**
 * Recover-password request body: the code sent to the phone and the new password.
 */
public class ReqRecoverPwdBody {

    private String code;
    private String pwd;
    private String phone;

    /**
     * Parameter order is code, pwd, phone, with phone last; all three are Strings.
     */
    public ReqRecoverPwdBody(String code, String pwd, String phone) {
        this.code = code;
        this.pwd = pwd;
        this.phone = phone;
    }
}
