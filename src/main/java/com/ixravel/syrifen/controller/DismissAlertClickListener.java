/*
 * Closes the push controller's alert dialog when the bound view is clicked; the dialog field must
 * be set before any click.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

/**
 * 关闭提示对话框
 */
class DismissAlertClickListener implements View.OnClickListener {

    final KsyPushStreamVideoControler controller;

    DismissAlertClickListener(KsyPushStreamVideoControler controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.mAlertDialog.dismiss();
    }

}
