/*
 * Posts message 1 to the ad image screen's handler on each run, moving every timer tick from the
 * timer thread onto the handler's thread.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class ImageShowTask extends TimerTask {
    final ADImageShow imageShow;

    ImageShowTask(ADImageShow activity) {
        super();
        imageShow = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        imageShow.handler.sendMessage(message);
    }
}
