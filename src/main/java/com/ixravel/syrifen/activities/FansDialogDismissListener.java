/*
 * Calls MyFansActivity's showHeader whenever a dialog it is attached to is dismissed, regardless
 * of what caused the dismissal.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class FansDialogDismissListener implements DialogInterface.OnDismissListener {
    final MyFansActivity activity;

    FansDialogDismissListener(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        this.activity.showHeader();
    }
}
