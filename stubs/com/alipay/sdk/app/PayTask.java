// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing, and no Alipay here, so every payment
// answers unpaid (a resultStatus other than the "9000" the caller waits for).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Fixed here; the SDK's payV2 runs the payment and reports its status.
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available: not paid");
        return result;
    }
}
