/*
 * Holds a needAuth flag, which is false until set because it is a primitive, and a changePayUrl
 * string that stays null until set.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultPayCheckBody {
    private boolean needAuth;

    private String changePayUrl;

    public String getChangePayUrl() {
        return changePayUrl;
    }

    public void setChangePayUrl(String changePayUrl) {
        this.changePayUrl = changePayUrl;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
