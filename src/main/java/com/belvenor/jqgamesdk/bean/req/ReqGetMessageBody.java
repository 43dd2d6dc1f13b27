/*
 * Holds the one uid whose messages are requested, set once.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Message-list request body.
 */
public class ReqGetMessageBody {

    private String uid;

    public ReqGetMessageBody(String uid) {
        this.uid = uid;
    }
}
