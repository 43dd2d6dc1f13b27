package com.belvenor.jqgamesdk.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Real-name check response for the login flow: switch "0" means the check is off, isAuth
 * "0" means not verified, and the birthday.
 */
public class ResultCheckRealNameAuthBody2 {

    /**
     * The JSON key is the Java keyword switch, so the field needs another name plus this mapping
     * to be read.
     */
    @SerializedName("switch")
    private String realNameSwitch;
    private String isAuth;
    private String birthday;

    public String getRealNameSwitch() {
        return realNameSwitch;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getBirthday() {
        return birthday;
    }
}
