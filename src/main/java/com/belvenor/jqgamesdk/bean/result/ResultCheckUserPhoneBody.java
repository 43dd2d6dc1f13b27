package com.belvenor.jqgamesdk.bean.result;

/**
 * Phone check response: status says whether the phone is registered.
 */
public class ResultCheckUserPhoneBody {

    private String status;

    /**
     * status is text, so compare values with equals, never ==.
     */
    public String getStatus() {
        return status;
    }
}
