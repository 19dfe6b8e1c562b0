/*
 * AlertDialog built on the given context that also keeps a reference to the RechargeActivity it
 * belongs to.
 */
package com.ixravel.syrifen.activities;

import android.app.AlertDialog;
import android.content.Context;

class RechargeAlertDialog extends AlertDialog {
    final RechargeActivity activity;

    RechargeAlertDialog(RechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
