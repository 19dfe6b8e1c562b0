/*
 * Turns countdown messages into button changes on RegeditActivity. While ticking, it relabels the
 * register button with the remaining seconds. When the count goes negative, it swaps back to the
 * get-code button.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler3 extends Handler {

    final RegeditActivity activity;

    CountdownHandler3(RegeditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A negative arg1 means the count has passed zero; countdownSeconds is reset to 60 so the
        // next countdown starts from a full minute.
        if (msg.arg1 < 0) {
            activity.registerButton.setVisibility(View.GONE);
            activity.getCodeButton.setVisibility(View.VISIBLE);
            activity.countdownSeconds = 60;
        } else {
            // The label reads the shared countdownSeconds field, not arg1, so it shows the value
            // at the time the message is handled.
            activity.registerButton.setText("重新获取" + activity.countdownSeconds + "s");
        }
    }

}
