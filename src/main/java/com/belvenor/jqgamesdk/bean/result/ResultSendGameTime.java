package com.belvenor.jqgamesdk.bean.result;

/**
 * Game-time report response: the play time counted so far, as a number string.
 */
public class ResultSendGameTime {

    /**
     * There is no setter: the value is set only when the response is read.
     */
    private String times;

    public String getTimes() {
        return times;
    }
}
