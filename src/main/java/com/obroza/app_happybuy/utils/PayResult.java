/*
 * Copies three entries from the payment SDK's raw result map into fields that are read through
 * getters. Nothing is parsed or checked.
 */
package com.obroza.app_happybuy.utils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的结果：resultStatus（"9000" 为支付成功）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, and so does a missing key.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
