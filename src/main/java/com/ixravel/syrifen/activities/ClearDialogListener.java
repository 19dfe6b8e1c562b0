/*
 * Dismiss listener that sets LiveActivity.gameDialog to null when the dialog it is attached to is
 * dismissed.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnDismissListener {
    final LiveActivity activity;

    ClearDialogListener(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.gameDialog = null;
    }
}
