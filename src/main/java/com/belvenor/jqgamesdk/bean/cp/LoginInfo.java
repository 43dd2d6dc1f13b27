package com.belvenor.jqgamesdk.bean.cp;

/**
 * What a game receives when a login succeeds: the user id and the login token.
 */
public class LoginInfo {

    private String uid;
    private String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Prints both fields, token included.
     */
    @Override
    public String toString() {
        return "LoginInfo{uid='" + uid + "', token='" + token + "'}";
    }
}
