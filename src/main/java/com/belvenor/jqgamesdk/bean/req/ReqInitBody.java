package com.belvenor.jqgamesdk.bean.req;

/**
 * Init request body: the ad id of this build.
 */
public class ReqInitBody {

    private String adId;

    /**
     * adId is also a header field; this body carries it again for the init call.
     */
    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
