/*
 * Switches the live chat between the private and public message lists when the private-chat toggle
 * changes. Turning it on shows the private list and hides the chat type icon. It then shows a
 * block notice for users below the configured richer level, or asks for a recipient when none is
 * chosen, or enters quiet mode with the recipient tag in the input box. Turning it off returns to
 * the public list and leaves quiet mode.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.CompoundButton;

import com.ixravel.syrifen.config.LiveRoomState;

class PrivateChatToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final LiveActivity activity;

    PrivateChatToggleListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            // 切换到私聊列表
            activity.chatList.setAdapter(activity.privateAdapter);
            activity.chatTypeIcon.setVisibility(View.GONE);

            // The level check comes first, so a user below the limit never enters quiet mode, even
            // with a recipient chosen.
            if (activity.rich_level < LiveRoomState.richerConfig.privateChatLevelLimit) {
                activity.showForbidText(LiveRoomState.richerConfig.privateChatLevelName
                        + "以下禁止私聊");
            } else {
                if (activity.toUser != null) {
                    // 已选择私聊对象,直接切至私聊状态
                    activity.quietly = true;
                    activity.et_anchor.setText(activity.setEditTextTag());
                    // The cursor is placed after the inserted tag, so typing continues after it.
                    activity.et_anchor.setSelection(activity.et_anchor.getText().length());
                } else {
                    // 未选择私聊对象,提示用户
                    activity.showForbidText("您没有选择私聊对象");
                }
            }
        } else {
            // 切换回公聊列表
            activity.chatList.setAdapter(activity.publicAdapter);
            if (activity.quietly) {
                activity.quietly = false;
                // 取消@
                if (activity.et_anchor.getText().toString()
                        .startsWith(activity.textHead)) {
                    activity.et_anchor.setText(activity.setEditTextTag());
                    activity.et_anchor
                            .setSelection(activity.et_anchor.getText().length());
                }
            } else {
                activity.showInputLayout();
            }

        }
        activity.newMsgHint.setVisibility(View.GONE);
        // 滚动到聊天列表底部
        activity.chatList.setSelection(activity.chatList.getCount() - 1);
    }

}
