/*
 * Posts message 102, which SquareMessageHandler handles by calling the activity's addHeaderView.
 */
package com.ixravel.syrifen.activities;

class SquareReloadRunnable implements Runnable {

    final SquareActivity activity;

    SquareReloadRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(102);
    }
}
