/*
 * Timer task that asks LiveRoomState for the next chat entry on each run and, when one exists,
 * posts its chat data to the controller's handler as a what == 2 message, so the tip is shown by
 * ChatMessageHandler on the handler's thread rather than the timer thread.
 */
package com.ixravel.syrifen.controller;

import android.os.Message;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;

import java.util.TimerTask;

class ChatPollTask
        extends TimerTask {
    final ChatController controller;

    ChatPollTask(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void run() {
        ChatInfo chatInfo = LiveRoomState.nextChatInfo();
        if (chatInfo != null) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = chatInfo.getChatdata();
            this.controller.handler.sendMessage(msg);
        }
    }
}
