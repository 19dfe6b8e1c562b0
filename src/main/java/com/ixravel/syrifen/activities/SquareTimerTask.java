/*
 * Timer task that runs on the Timer's own thread and hands work to the square activity's handler
 * by posting a message with what set to 3.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class SquareTimerTask extends TimerTask {

    final SquareActivity activity;

    SquareTimerTask(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        message.what = 3;
        activity.handler.sendMessage(message);
    }

}
