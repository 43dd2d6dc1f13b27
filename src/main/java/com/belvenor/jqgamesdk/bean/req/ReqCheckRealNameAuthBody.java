package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body asking whether a user is real-name verified.
 */
public class ReqCheckRealNameAuthBody {

    private String uid;

    /**
     * uid is the only field, so it alone is sent.
     */
    public ReqCheckRealNameAuthBody(String uid) {
        this.uid = uid;
    }
}
