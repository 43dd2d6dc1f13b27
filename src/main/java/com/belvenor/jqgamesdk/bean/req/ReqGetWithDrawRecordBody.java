/*
 * Holds the one uid whose withdraw records are requested, set once.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Withdraw-record request body.
 */
public class ReqGetWithDrawRecordBody {

    private String uid;

    public ReqGetWithDrawRecordBody(String uid) {
        this.uid = uid;
    }
}
