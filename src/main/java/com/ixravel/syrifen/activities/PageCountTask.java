package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class PageCountTask extends TimerTask {
    final SquareActivity activity;
    final int what;

    PageCountTask(SquareActivity activity, int what) {
        super();

        this.activity = activity;
        this.what = what;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = what;

        // msg.obj is the count beyond pageSize, capped at minHeightValue. With 50 users, pageSize 20
        // and minHeightValue 10 it is 10. With 25 users it is 5, and with 12 users it is -8.
        if ((activity.liveUsers.size() - activity.pageSize) > activity.minHeightValue) {
            msg.obj = activity.minHeightValue;
        } else {
            msg.obj = activity.liveUsers.size() - activity.pageSize;
        }

        activity.handler.sendMessage(msg);
    }
}
