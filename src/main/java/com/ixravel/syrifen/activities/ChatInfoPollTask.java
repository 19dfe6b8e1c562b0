/*
 * Timer task that takes the next pending ChatInfo from LiveRoomState and, if there is one, passes
 * it to the activity's handler as a message with what 24 and the ChatInfo as obj.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;

import java.util.TimerTask;

class ChatInfoPollTask extends TimerTask {


    ChatInfoPollTask(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }


    @Override
    public void run() {
        ChatInfo chatInfo = LiveRoomState.nextChatInfo();

        // Null means nothing is pending, so no message is sent on this tick.
        if (chatInfo != null) {
            Message message = new Message();
            message.what = 24;
            message.obj = chatInfo;
            // run executes on the Timer's thread; sending through mhandler moves the handling onto
            // the handler's thread.
            activity.mhandler.sendMessage(message);
        }
    }


    final LiveActivity activity;
}
