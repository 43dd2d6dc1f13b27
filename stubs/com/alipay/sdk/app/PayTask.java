// Stand-in for the Alipay SDK's PayTask: there is no alipay client here, so nothing is paid;
// payV2 answers as the client does when the player leaves it without paying.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the client would (call it off the main thread); resultStatus 6001 is "not paid". */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        // Always 6001, whatever orderInfo holds.
        result.put("resultStatus", "6001");
        result.put("memo", "not paid");
        result.put("result", "");
        return result;
    }
}
