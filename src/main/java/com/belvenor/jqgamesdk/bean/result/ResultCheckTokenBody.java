package com.belvenor.jqgamesdk.bean.result;

/**
 * Token check response: the token to use from now on.
 */
public class ResultCheckTokenBody {

    private String token;

    /**
     * Null when the answer carries no token, so check it before replacing the stored token.
     */
    public String getToken() {
        return token;
    }
}
