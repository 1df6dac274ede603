/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves. It is a billing service, so this one
 * never takes a payment: payV2 answers at once as if the user had left the cashier, resultStatus "6001", which
 * callers treat as not paid. Only a test may make one payment answer paid, with setTestResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus of a payment the user left unfinished. */
    public static final String USER_CANCELLED = "6001";

    private static String sNextResultStatus;

    /**
     * The activity is ignored here; the real PayTask starts its cashier from it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers the order with "resultStatus", "result" and "memo", as the SDK's cashier does. Callers run it off
     * the main thread, where the SDK blocks while the cashier is shown.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", USER_CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }

    /**
     * For tests only: the next payV2, and only that one, answers with this resultStatus ("9000" is paid). Nothing
     * in the app calls it.
     */
    public static synchronized void setTestResult(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = sNextResultStatus != null ? sNextResultStatus : USER_CANCELLED;
        sNextResultStatus = null;
        return status;
    }
}
