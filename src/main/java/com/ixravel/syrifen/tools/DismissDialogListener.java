/*
 * Click listener that dismisses the dialog held in LiveHelper.currentDialog, which must not be
 * null.
 */
package com.ixravel.syrifen.tools;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    DismissDialogListener() {
         super();
    }
    @Override
    public void onClick(View v) {
       LiveHelper.currentDialog.dismiss();
    }
}
