package com.belvenor.jqgamesdk.bean.result;

/**
 * Real-name check response: isAuth "1" means verified, and the birthday.
 */
public class ResultCheckRealNameAuthBody {

    private String isAuth;
    private String birthday;

    /**
     * A String that is null if absent; compare it with equals("1").
     */
    public String getIsAuth() {
        return isAuth;
    }

    public String getBirthday() {
        return birthday;
    }
}
