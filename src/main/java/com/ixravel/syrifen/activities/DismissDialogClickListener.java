/*
 * Click listener that dismisses the dialog it was built with, whichever view it is attached to.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {


    DismissDialogClickListener(LiveActivity liveActivity, Dialog dialog) {
        this.activity = liveActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


    final LiveActivity activity;
    final Dialog dialog;
}
