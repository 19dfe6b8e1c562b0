/*
 * Handles timer-posted chat tips: for messages with what == 2 it wraps the text payload in a font
 * tag of a randomly chosen color, adds it to the chat list as a tip entry, and restarts the
 * controller's message counter. Messages with any other code are ignored.
 */
package com.ixravel.syrifen.controller;

import android.os.Handler;
import android.os.Message;

import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.events.RoomMessageEvent;

import java.util.Random;

class ChatMessageHandler
        extends Handler {
    final ChatController controller;

    ChatMessageHandler(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Random rand = new Random();
                // nextInt(3) yields 0, 1 or 2, so getTipColor only ever gets one of three indexes.
                int colorIndex = rand.nextInt(3);
                String color = this.controller.getTipColor(colorIndex);
                // The entry text is HTML markup; msg.obj must be non-null here or toString throws.
                ChatListDataBean bean = new ChatListDataBean(RoomMessageEvent.onTipMsg,
                        "<font color='" + color + "'>" + msg.obj.toString() + "</font>");
                this.controller.addChatMessage(bean);
                // Resetting messageCount after each shown tip restarts the controller's tip count.
                this.controller.messageCount = 0;
                break;
        }
    }
}
