package com.belvenor.jqgamesdk.bean.result;

/**
 * A server answer as Gson reads it: the head with the response code ("00000" is success) and its
 * message, and the body of type T.
 */
public class ResultContent<T> {

    private Head head;
    private T body;

    /**
     * Null when the answer has no head, so check it before reading responseCode.
     */
    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    public static class Head {

        private String responseCode;
        private String responseMsg;

        /**
         * Compare with "00000" using equals; the code is text, so the leading zeros count.
         */
        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }
    }
}
