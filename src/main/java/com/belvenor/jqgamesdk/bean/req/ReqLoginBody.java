/*
 * Holds the user name, password and login type for a login request, each set through its own
 * setter, with no getters.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Login request body.
 */
public class ReqLoginBody {

    private String userName;
    private String pwd;
    private String loginType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
