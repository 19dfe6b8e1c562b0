/*
 * Timer task that waits for a session id. Once LiveRoomState has one, the task cancels itself so
 * it never runs again, and posts a message with the given what code to the activity's handler.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.ixravel.syrifen.config.LiveRoomState;

import java.util.TimerTask;

class PollReadyTask extends TimerTask {

    final MainActivity activity;
    final int messageWhat;

    PollReadyTask(MainActivity a, int w) {
        activity = a;
        messageWhat = w;
    }

    @Override
    public void run() {
        if (LiveRoomState.hasSessionId()) {
            cancel();
            Message message = new Message();
            message.what = messageWhat;
            activity.handler.sendMessage(message);
        }
    }

}
