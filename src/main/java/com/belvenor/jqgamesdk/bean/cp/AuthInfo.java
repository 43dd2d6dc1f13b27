package com.belvenor.jqgamesdk.bean.cp;

/**
 * What a game receives from the real-name check: code "1" means verified, and the birthday.
 */
public class AuthInfo {

    private String code;
    private String birthday;

    /**
     * code is a String, so compare it with equals("1"), not ==.
     */
    public AuthInfo(String code, String birthday) {
        this.code = code;
        this.birthday = birthday;
    }

    public String getCode() {
        return code;
    }

    public String getBirthday() {
        return birthday;
    }
}
