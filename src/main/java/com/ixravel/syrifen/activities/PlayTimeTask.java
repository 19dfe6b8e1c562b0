/*
 * On each Timer tick, adds 6 to the activity's liveStartTime on the timer's thread. It then sends
 * a what = 0 message to mhandler so the update is handled there.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class PlayTimeTask extends TimerTask {
    final LiveMessageHandler host;

    PlayTimeTask(LiveMessageHandler host) {
        this.host = host;
    }

    public void run() {
        LiveMessageHandler liveMessageHandler = this.host;
        liveMessageHandler.activity.liveStartTime = 6 + liveMessageHandler.activity.liveStartTime;
        Message msg = new Message();
        msg.what = 0;
        this.host.activity.mhandler.sendMessage(msg);
    }
}
