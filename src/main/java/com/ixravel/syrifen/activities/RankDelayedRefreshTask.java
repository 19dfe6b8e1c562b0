/*
 * Runnable that posts empty message 110 to RankActivity's handler, so that code is handled on the
 * handler's thread.
 */
package com.ixravel.syrifen.activities;

class RankDelayedRefreshTask implements Runnable {

    final RankActivity activity;

    RankDelayedRefreshTask(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(110);
    }
}
