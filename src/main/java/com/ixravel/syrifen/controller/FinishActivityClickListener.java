/*
 * On click, closes the supplied dialog and then finishes the controller's activity, so the dialog
 * is gone before the screen exits.
 */
package com.ixravel.syrifen.controller;

import android.app.Dialog;
import android.view.View;

/**
 * 退出 finish
 */
class FinishActivityClickListener implements View.OnClickListener {

    final KsyPushStreamVideoControler controller;
    final Dialog dialog;

    FinishActivityClickListener(KsyPushStreamVideoControler controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        controller.getActivity().finish();
    }
}
