/*
 * Holds the user name with the old and new passwords, set once; nothing here compares or checks
 * them.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Change-password request body.
 */
public class ReqChangePwdAuthBody {

    private String userName;
    private String oldPwd;
    private String newPwd;

    public ReqChangePwdAuthBody(String userName, String oldPwd, String newPwd) {
        this.userName = userName;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }
}
