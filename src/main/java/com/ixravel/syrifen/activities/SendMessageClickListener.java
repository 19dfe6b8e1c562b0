/*
 * Opens the chat input for a public message addressed to a chosen uid. Unlike
 * PrivateChatClickListener it has no level gate. It checks login, whether the target's profile has
 * loaded, and the caller's mute flag, then turns private chat off, sets quietly to false and shows
 * a new ChatInputDialog.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.view.View;

import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.ChatInputDialog;

class SendMessageClickListener implements View.OnClickListener {
    final String uid;
    final Dialog dialog;
    final LiveActivity liveActivity;

    SendMessageClickListener(LiveActivity liveActivity, Dialog dialog, String uid) {

        this.liveActivity = liveActivity;
        this.dialog = dialog;
        this.uid = uid;
    }

    public void onClick(View view) {
        if (!liveActivity.isLoggedIn) {
            liveActivity.jumpToLogin();
        } else if (liveActivity.currentUserInfo == null) {
            new ToastHelper(liveActivity, "信息获取中，请稍后再试").show();
        } else if (liveActivity.forbid) {
            new ToastHelper(liveActivity, "您当前处于被禁言状态，无法发送信息").show();
        } else {
            this.dialog.dismiss();
            liveActivity.setToUser(this.uid);
            liveActivity.chatTab.setChecked(true);
            // Private chat is unchecked and quietly cleared before the dialog is built, because
            // the constructor reads quietly.
            liveActivity.privateChatCheck.setChecked(false);
            liveActivity.quietly = false;
            liveActivity.et_anchor.setText(liveActivity.setEditTextTag());
            liveActivity.et_anchor.setSelection(liveActivity.et_anchor.getText().length());
            liveActivity.chatDialog = new ChatInputDialog(liveActivity, liveActivity.et_anchor.getText(), liveActivity.hornType, liveActivity.quietly, false, false);
            liveActivity.chatDialog.show();
        }
    }
}
