/*
 * Reopens the activity's update dialog on dismiss while updating is true; UpdateCheckHandler sets
 * that flag from the server's "forced" field.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class DialogReshowListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    DialogReshowListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onDismiss(DialogInterface p1) {
        if (activity.updating) {
            activity.updateDialog.show();
        }
    }

}
