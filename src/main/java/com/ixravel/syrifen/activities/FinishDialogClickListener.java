/*
 * Closes the given dialog and then finishes the owning LiveActivity when the clicked view is
 * tapped.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.view.View;

class FinishDialogClickListener implements View.OnClickListener {
    final LiveActivity activity;
    final Dialog dialog;

    FinishDialogClickListener(LiveActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();   }
}
