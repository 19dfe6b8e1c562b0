/*
 * Opens the chat input in private mode, addressed to a chosen uid. The checks run in order: login,
 * a level gate, whether the target's profile has loaded, and the caller's own mute flag. The first
 * check that fails shows the login screen, a toast or a dialog, and the click stops there.
 * Otherwise it selects the chat tab, turns private chat on, sets quietly to true and shows a new
 * ChatInputDialog seeded with the tagged input text.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.view.View;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.ChatInputDialog;

class PrivateChatClickListener implements View.OnClickListener {
    final String uid;
    final Dialog dialog;
    final LiveActivity liveActivity;

    PrivateChatClickListener(LiveActivity liveActivity, Dialog dialog, String uid) {
        this.liveActivity = liveActivity;
        this.dialog = dialog;
        this.uid = uid;
    }

    public void onClick(View view) {
        if (!liveActivity.isLoggedIn) {
            liveActivity.jumpToLogin();
        } else if (LiveActivity.userId.equals(LiveRoomState.userId) || liveActivity.rich_level >= LiveRoomState.richerConfig.privateChatLevelLimit) {
            if (liveActivity.currentUserInfo == null) {
                new ToastHelper(liveActivity, "信息获取中，请稍后再试").show();
            } else if (liveActivity.forbid) {
                new ToastHelper(liveActivity, "您当前处于被禁言状态，无法发送信息").show();
            } else {
                this.dialog.dismiss();
                liveActivity.setToUser(this.uid);
                liveActivity.chatTab.setChecked(true);
                // Checks the box only if it is unchecked; if it is already checked, showInputLayout runs
                // instead.
                if (!liveActivity.privateChatCheck.isChecked()) {
                    liveActivity.privateChatCheck.setChecked(true);
                } else {
                    liveActivity.showInputLayout();
                }
                // quietly must be set before ChatInputDialog is built, because its current value
                // is passed to the constructor.
                liveActivity.quietly = true;
                liveActivity.et_anchor.setText(liveActivity.setEditTextTag());
                // Puts the cursor after the tag text, so typing appends to it.
                liveActivity.et_anchor.setSelection(liveActivity.et_anchor.getText().length());
                liveActivity.chatDialog = new ChatInputDialog(liveActivity, liveActivity.et_anchor.getText(), liveActivity.hornType, liveActivity.quietly, false, false);
                liveActivity.chatDialog.show();
            }
        } else {
            // The message is privateChatLevelName followed by a fixed suffix.
            new DialogFactory(liveActivity).createMessageDialog(LiveRoomState.richerConfig.privateChatLevelName + "以下禁止私聊");
        }
    }
}
