/*
 * On each timer run, posts message code 10 to the live activity's handler, which moves that work
 * from the timer thread onto the handler's thread.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final LiveActivity activity;

    HeartbeatTask(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 10;
        activity.mhandler.sendMessage(message);
    }
};
