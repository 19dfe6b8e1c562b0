/*
 * Click handler for a dialog's confirm button: it dismisses the dialog it was given first, then
 * finishes the controller's game activity, leaving the screen.
 */
package com.ixravel.syrifen.controller;

import android.app.Dialog;
import android.view.View;

/**
 * 监听对话框里面的确定按钮点击事件
 */
class ExitDialogClickListener implements View.OnClickListener {

    private final SicBoGameController controller;
    private final Dialog dialog;

    ExitDialogClickListener(SicBoGameController controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        controller.getSicBoActivity().finish();
    }
}
