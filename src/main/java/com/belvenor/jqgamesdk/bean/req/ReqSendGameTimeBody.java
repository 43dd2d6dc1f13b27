package com.belvenor.jqgamesdk.bean.req;

/**
 * Game-time report request body.
 */
public class ReqSendGameTimeBody {

    private String uid;

    /**
     * Only the uid is sent; the time itself is not a field of this body.
     */
    public ReqSendGameTimeBody(String uid) {
        this.uid = uid;
    }
}
