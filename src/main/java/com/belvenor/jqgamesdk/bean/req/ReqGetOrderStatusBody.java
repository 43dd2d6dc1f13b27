/*
 * Holds the one order id whose status is asked for, fixed at construction.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Order-status request body.
 */
public class ReqGetOrderStatusBody {

    private String orderId;

    public ReqGetOrderStatusBody(String orderId) {
        this.orderId = orderId;
    }
}
