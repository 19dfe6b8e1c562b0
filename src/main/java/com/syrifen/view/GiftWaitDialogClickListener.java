/*
 * Click listener that dismisses the GiftWaitDialog it was built with.
 */
package com.syrifen.view;

import android.view.View;

class GiftWaitDialogClickListener implements View.OnClickListener {
    final GiftWaitDialog dialog;

    GiftWaitDialogClickListener(GiftWaitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
