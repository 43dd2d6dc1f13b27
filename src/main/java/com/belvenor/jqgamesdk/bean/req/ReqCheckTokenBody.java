package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body asking whether a login token is still valid.
 */
public class ReqCheckTokenBody {

    private String token;

    /**
     * Carries the token as the body; the header's token field is set separately.
     */
    public ReqCheckTokenBody(String token) {
        this.token = token;
    }
}
