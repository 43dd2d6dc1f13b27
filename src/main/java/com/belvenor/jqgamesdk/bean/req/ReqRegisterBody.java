/*
 * Holds the platform, user name, password, login type and code for registration, each through its
 * own setter.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Register request body.
 */
public class ReqRegisterBody {

    private String platform;
    private String userName;
    private String pwd;
    private String loginType;
    /**
     * There are no defaults, so any field a caller skips, such as code, stays null.
     */
    private String code;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
