/*
 * Restores MyAttentionActivity's search bar whenever a dialog it is attached to is dismissed,
 * whatever caused the dismissal.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class AttentionDialogDismissListener implements DialogInterface.OnDismissListener {
    final MyAttentionActivity activity;

    AttentionDialogDismissListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        this.activity.showSearchBar();
    }
}
