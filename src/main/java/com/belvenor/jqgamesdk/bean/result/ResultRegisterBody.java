package com.belvenor.jqgamesdk.bean.result;

/**
 * Register response: the new user, the password that was set and the token of the first login.
 */
public class ResultRegisterBody {

    /**
     * Unlike ResultLoginBody it has no phone, so an account filled from this answer has no phone.
     */
    private String uid;
    private String userName;
    private String pwd;
    private String token;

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
}
