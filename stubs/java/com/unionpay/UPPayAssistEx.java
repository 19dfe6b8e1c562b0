// Stand-in for the UnionPay payment SDK (not served here): its payment plugin cannot be installed here, so no
// UnionPay payment is made.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** startPay's answer when the payment plugin is not on the device. */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    /** Would hand the transaction number to the payment plugin; there is none here, so nothing is paid. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    /** Returns false: there is no plugin to install. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
