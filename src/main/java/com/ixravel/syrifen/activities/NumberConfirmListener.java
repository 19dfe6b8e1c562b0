/*
 * Confirm handler for the invite-code dialog. It rejects an empty or zero entry with a toast and
 * keeps the dialog open. Otherwise it writes the parsed number into giftCountText and dismisses
 * the dialog.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.InviteCodeDialog;

class NumberConfirmListener implements View.OnClickListener {
    final DialogAnimationListener listener;
    final InviteCodeDialog dialog;

    NumberConfirmListener(DialogAnimationListener dialogAnimationListener, InviteCodeDialog inviteCodeDialog) {
        this.listener = dialogAnimationListener;
        this.dialog = inviteCodeDialog;
    }

    @Override
    public void onClick(View view) {
        String inputText = this.dialog.getInputText();
        if ("".equals(inputText) || "0".equals(inputText)) {
            ToastHelper toastHelper = new ToastHelper(this.listener.activity, "数量不能为0噢");
            toastHelper.show();
        } else if (Integer.parseInt(inputText) == 0) {
            ToastHelper toastHelper2 = new ToastHelper(this.listener.activity, "数量不能为0噢");
            toastHelper2.show();
        } else {
            // Parsing and then printing the number normalizes the text, so "007" is shown as "7".
            this.listener.activity.giftCountText.setText(String.valueOf(Integer.parseInt(inputText)));
            this.dialog.dismiss();
        }
    }
}
