// Stand-in for the Alipay payment SDK (not served here): no payment is made. pay always answers unpaid (a
// failed payment).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's result format: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={支付服务不可用};result={}";
    }

    /** No Alipay account can be found on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
