/*
 * Timer task that posts a Message with what 25 and its payload to the activity's mhandler once
 * LiveActivity.robotCount is zero or more.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class DelayedMessageTask extends TimerTask {


    DelayedMessageTask(LiveMessageHandler handler, Object payload) {
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (LiveActivity.robotCount >= 0) {
            Message message = new Message();
            message.what = 25;
            message.obj = this.payload;
            this.handler.activity.mhandler.sendMessage(message);
            // While robotCount is negative, each run does nothing and the task tries again on its
            // next run. Cancelling after the first send stops any repeat.
            this.cancel();
        }
    }

    final LiveMessageHandler handler;
    final Object payload;
}
