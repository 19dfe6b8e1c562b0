/*
 * Dismisses MyLoggedInActivity's loading dialog as soon as the dialog this listener is attached to
 * is shown.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class LoggedInDialogShowListener implements DialogInterface.OnShowListener {
    final MyLoggedInActivity activity;

    LoggedInDialogShowListener(MyLoggedInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface arg0) {
        this.activity.loadingDialog.dismiss();
    }
}
