/*
 * Holds the single gift id for a gift-info request, set in the constructor.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Gift-info request body.
 */
public class ReqGetGiftInfoBody {

    private String id;

    public ReqGetGiftInfoBody(String id) {
        this.id = id;
    }
}
