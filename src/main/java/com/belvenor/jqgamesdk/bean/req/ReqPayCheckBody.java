package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body for the check made before paying an order.
 */
public class ReqPayCheckBody {

    private String orderId;

    /**
     * Carries only the order id, not the amount or the user.
     */
    public ReqPayCheckBody(String orderId) {
        this.orderId = orderId;
    }
}
