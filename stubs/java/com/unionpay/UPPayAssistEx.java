// Stand-in for the UnionPay payment SDK (not served here): its payment plugin cannot be installed here, so no
// UnionPay payment is made.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    /** Returns false: there is no plugin to install. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
