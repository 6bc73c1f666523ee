/*
 * Wraps the raw result map of an Alipay payment and keeps only resultStatus. A null map leaves the
 * status null.
 */
package com.solrovio.zjzzz.bean.pay;

import java.util.Map;

/**
 * Alipay's payV2 result; "resultStatus" 9000 means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
