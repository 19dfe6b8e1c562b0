/*
 * Advances the live activity's liveStartTime and posts message code 0 to its handler, so the field
 * is written on the timer thread, not on the handler's thread.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

// 每次执行将计时加6并通知界面刷新
class TimeUpdateTask extends TimerTask {
    final LiveActivity activity;

    TimeUpdateTask(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.liveStartTime += 6;
        Message message = new Message();
        message.what = 0;
        activity.mhandler.sendMessage(message);
    }
};
