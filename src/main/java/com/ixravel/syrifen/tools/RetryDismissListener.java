/*
 * Click listener that only dismisses LiveHelper.currentDialog, which must not be null; it sends no
 * request.
 */
package com.ixravel.syrifen.tools;

import android.view.View;

class RetryDismissListener implements View.OnClickListener {

    RetryDismissListener() {
         super();
    }
    @Override
    public void onClick(View v) {
       LiveHelper.currentDialog.dismiss();
    }
}
