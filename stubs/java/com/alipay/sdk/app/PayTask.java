/*
 * Stand-in for the Alipay client SDK's PayTask (a billing service, not rebuilt): payV2 takes the order string
 * and answers that the payment was not made (resultStatus "4000"), as if the user had not paid. Nothing is charged.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
