/*
 * Closes MyAttentionActivity's search dialog on the first Back key event and returns true to
 * consume it; other keys, and repeated Back events from a held key, return false.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AttentionDialogKeyListener implements DialogInterface.OnKeyListener {
    final MyAttentionActivity activity;

    AttentionDialogKeyListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            activity.searchDialog.dismiss();
            return true;
        }
        return false;
    }
}
