/*
 * Polls until a session id exists. On the first run that finds one, it cancels itself so no
 * further runs happen, then posts message 1 to the activity's UI handler.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.ixravel.syrifen.config.LiveRoomState;

import java.util.TimerTask;

class ClientReadyTask extends TimerTask {
    final BaseActivity activity;

    ClientReadyTask(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LiveRoomState.hasSessionId()) {
            cancel();
            Message message = new Message();
            message.what = 1;
            activity.uiHandler.sendMessage(message);
        }
    }
}
