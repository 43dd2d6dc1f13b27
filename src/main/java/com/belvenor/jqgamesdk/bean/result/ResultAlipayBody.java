package com.belvenor.jqgamesdk.bean.result;

/**
 * Alipay response: the parameters that start the payment.
 */
public class ResultAlipayBody {

    private String payParam;

    /**
     * Null when the answer has no payParam, because Gson leaves absent fields unset.
     */
    public String getPayParam() {
        return payParam;
    }
}
