// Stand-in for the Alipay payment SDK (not served here): no payment is made. pay answers unpaid (a failed
// payment) unless a test has set the test-only hook "paid".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test-only hook: only code among the tests sets this; while false every payment answers unpaid. */
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's result format: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={支付服务不可用};result={}";
    }

    /** No Alipay account can be found on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
