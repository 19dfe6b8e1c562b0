/*
 * Runnable that sends empty message 39 to the given activity's handler when it runs.
 */
package com.ixravel.syrifen.activities;

class HotGuideRunnable implements Runnable {
    final LiveActivity activity;

    HotGuideRunnable(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    public void run() {
        this.activity.mhandler.sendEmptyMessage(39);
    }
}
