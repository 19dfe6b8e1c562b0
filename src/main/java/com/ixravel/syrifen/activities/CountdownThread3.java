/*
 * Background ticker that lowers the activity's shared countdownSeconds once per second and posts
 * each new value to the activity's handler, which updates the buttons.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

class CountdownThread3 extends Thread {

    final RegeditActivity activity;

    CountdownThread3(RegeditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop runs while the count is non-negative. Starting at 60, it posts 61 messages, 59
        // down to -1, and CountdownHandler3 treats -1 as finished.
        while (activity.countdownSeconds >= 0) {
            try {
                Thread.sleep(1000);
                activity.countdownSeconds--;
                Message message = new Message();
                message.what = 0;
                message.arg1 = activity.countdownSeconds;
                activity.handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
