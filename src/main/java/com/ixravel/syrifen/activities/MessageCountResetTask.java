package com.ixravel.syrifen.activities;

import java.util.TimerTask;

/**
 * Starts the count of sent messages over at each run of the 30 minute timer.
 */
class MessageCountResetTask extends TimerTask {
    final LiveActivity activity;

    MessageCountResetTask(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageCount = 0;
    }
}
