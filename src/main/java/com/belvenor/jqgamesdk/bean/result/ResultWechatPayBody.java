package com.belvenor.jqgamesdk.bean.result;

/**
 * WeChat pay response: the URL that opens the payment.
 */
public class ResultWechatPayBody {

    /**
     * There is no setter: the value is set only when the response is read.
     */
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
