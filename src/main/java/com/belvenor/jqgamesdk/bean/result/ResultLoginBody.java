/*
 * Exposes the uid, user name, password, token and phone of a login response, read-only through
 * getters.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * Login response: the user and the token of this login.
 */
public class ResultLoginBody {

    private String uid;
    private String userName;
    private String pwd;
    private String token;
    /**
     * phone is the one field this response has beyond those of ResultRegisterBody.
     */
    private String phone;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }
}
