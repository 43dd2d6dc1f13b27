/*
 * Holds TTAppId as a primitive int, so an unset id reads as 0 rather than null, plus TTAppName as
 * a string.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultInitTTBody {

    private int TTAppId; // 广告所用参数
    private String TTAppName;

    public int getTTAppId() {
        return TTAppId;
    }

    public void setTTAppId(int TTAppId) {
        this.TTAppId = TTAppId;
    }

    public String getTTAppName() {
        return TTAppName;
    }

    public void setTTAppName(String TTAppName) {
        this.TTAppName = TTAppName;
    }
}
