package com.belvenor.jqgamesdk.bean.req;

/**
 * A request as sent: the header and the body. Every field of a body is a String, because
 * RequestBuilder signs the body by reading each of its declared fields as a String.
 */
public class ReqContent<T> {

    /**
     * head and body have no getters and are read by reflection, so renaming either changes the
     * request.
     */
    private ReqHeader head;
    private T body;

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
