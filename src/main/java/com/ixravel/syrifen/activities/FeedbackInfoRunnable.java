/*
 * Reads the local log and posts its text to the feedback activity's handler as message code 1000,
 * so that FeedbackHandler stores it on that handler's thread.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.ixravel.syrifen.tools.LiveHelper;

class FeedbackInfoRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackInfoRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String localLog = LiveHelper.readLocalLog();
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = localLog;
        activity.handler.sendMessage(msg);
    }
};
