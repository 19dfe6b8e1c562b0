// Stand-in for the XqtPay (WeChat through Xqt) payment SDK (not served here): holds the order the app
// fills in; no payment is made.
package com.xqt.now.paysdk;

public class XqtPay {
    public static String mhtOrderNo;
    public static String mhtOrderAmt;
    public static String payChannelType;
    public static String sign;

    private XqtPay() {
    }

    /** Would start the payment of the order filled in above; no payment is made here, so it answers false. */
    public static boolean pay(android.app.Activity activity) {
        return false;
    }
}
