/*
 * Clears MainActivity's static exitPending flag when it fires, then cancels the whole timer it ran
 * on, ending any other tasks scheduled there.
 */
package com.ixravel.syrifen.activities;

import java.util.Timer;
import java.util.TimerTask;

class ResetFlagTask extends TimerTask {

    final MainActivity activity;
    final Timer timer;

    ResetFlagTask(MainActivity a, Timer t) {
        activity = a;
        timer = t;
    }

    @Override
    public void run() {
        MainActivity.exitPending = false;
        timer.cancel();
    }

}
