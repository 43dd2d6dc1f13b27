/*
 * Holds the uid, gift id and server id for a gift-data request, fixed by the constructor.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Gift-data request body.
 */
public class ReqGetGiftDataBody {

    private String uid;
    private String giftId;
    private String serverId;

    public ReqGetGiftDataBody(String uid, String giftId, String serverId) {
        this.uid = uid;
        this.giftId = giftId;
        this.serverId = serverId;
    }
}
