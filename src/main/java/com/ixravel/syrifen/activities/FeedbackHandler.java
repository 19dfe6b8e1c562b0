/*
 * Takes the local log text posted by FeedbackInfoRunnable and stores it in the feedback activity's
 * logPath.
 */
package com.ixravel.syrifen.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1000 is the code FeedbackInfoRunnable sends, and messages with any other code are
        // ignored.
        if (msg.what == 1000) {
            activity.logPath = (String) msg.obj;
        }
    }
}
