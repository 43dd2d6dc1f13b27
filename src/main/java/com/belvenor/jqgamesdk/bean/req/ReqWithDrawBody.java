/*
 * Holds the uid and the amount to withdraw, with the amount as text, both set by the constructor.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Withdraw request body.
 */
public class ReqWithDrawBody {

    private String uid;
    private String withdrawAmount;

    public ReqWithDrawBody(String uid, String withdrawAmount) {
        this.uid = uid;
        this.withdrawAmount = withdrawAmount;
    }
}
