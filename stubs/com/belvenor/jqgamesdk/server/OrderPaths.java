/*
 * Part of the stand-in SDK server (see SdkServer): the order-status path the trackers poll. An order
 * is paid only when the server holds it as paid (SdkServer.paidOrders: by the platform balance, or
 * by a test's markPaid); any other order answers as not paid.
 */
package com.belvenor.jqgamesdk.server;

import com.belvenor.jqgamesdk.result.ResponseCodeConstant;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderPaths implements SdkServer.Paths {

    /** The code getOrderStatus answers for an order that is not paid. */
    static final String ORDER_NOT_PAID = "30075";

    /** How many times each order's status was asked for. */
    public static final Map<String, Integer> queries = new ConcurrentHashMap<>();

    /** Marks an order (its cpBillNo) paid, as the billing service would once the player paid. */
    public static void markPaid(String orderId) {
        SdkServer.paidOrders.add(orderId);
        System.out.println("[billing] order " + orderId + " paid");
    }

    @Override
    public boolean answer(SdkServer.Call call) {
        if (!call.path.equals("getOrderStatus")) return false;
        String orderId = call.body("orderId");
        if (orderId.isEmpty()) return call.fail(ResponseCodeConstant.Login.REQUEST_PARAMS_ERROR, "request params error");
        queries.merge(orderId, 1, Integer::sum);
        if (!SdkServer.paidOrders.contains(orderId)) return call.fail(ORDER_NOT_PAID, "order not paid");
        Map<String, String> body = new LinkedHashMap<>();
        body.put("orderId", orderId);
        body.put("orderStatus", "1");
        call.answer = body;
        return true;
    }
}
