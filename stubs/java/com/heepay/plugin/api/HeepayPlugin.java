/*
 * Stand-in for the Heepay payment plugin (com.heepay.plugin.api), which no registry serves. It is a billing
 * service, so this one never takes a payment. Like the plugin, it answers the paying activity through
 * onActivityResult with result code 4128 and the extras "respCode" and "respMessage" ("01" paid, "00" still
 * processing, "-1" failed); it always answers "-1". Only a test may make one payment answer otherwise, with
 * setTestResult. Having no cashier screen of its own to return from, it calls the activity's onActivityResult
 * on the main thread, after pay returns.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class HeepayPlugin {
    /** The result code of the plugin's answer in onActivityResult. */
    public static final int RESULT_CODE = 4128;
    private static final int REQUEST_CODE = 4128;
    private static final String FAILED = "-1";

    private static String sNextRespCode;

    private HeepayPlugin() {
    }

    /** params: token id, agent id, order id and pay type, joined with commas. The answer comes later. */
    public static void pay(Activity activity, String params) {
        String respCode = takeRespCode();
        Intent answer = new Intent()
                .putExtra("respCode", respCode)
                .putExtra("respMessage", FAILED.equals(respCode) ? "支付未完成" : "");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, REQUEST_CODE, RESULT_CODE, answer);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot answer the paying activity", e);
            }
        });
    }

    /**
     * For tests only: the next pay, and only that one, answers with this respCode ("01" is paid). Nothing in the
     * app calls it.
     */
    public static synchronized void setTestResult(String respCode) {
        sNextRespCode = respCode;
    }

    private static synchronized String takeRespCode() {
        String respCode = sNextRespCode != null ? sNextRespCode : FAILED;
        sNextRespCode = null;
        return respCode;
    }
}
