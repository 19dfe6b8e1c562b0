/*
 * Timer task that checks on each run until a user is set and mirrorEnabled is false, then sends
 * message 10 to the activity handler and cancels itself, so the message goes out once.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.config.LiveRoomState;

import java.util.TimerTask;

class LoginCheckTask extends TimerTask {

    final SquareActivity activity;

    LoginCheckTask(SquareActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void run() {
        // 这个情况下取消定时任务。
        if (LiveRoomState.currentUser != null && !LiveRoomState.mirrorEnabled) {
            activity.handler.sendEmptyMessage(10);
            cancel();
        }
    }
}
