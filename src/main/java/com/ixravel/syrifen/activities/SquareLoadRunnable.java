/*
 * Posts message 101 to the square activity's handler, where SquareMessageHandler turns it into a
 * showTabGuide call.
 */
package com.ixravel.syrifen.activities;

class SquareLoadRunnable implements Runnable {

    final SquareActivity activity;

    SquareLoadRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(101);
    }

}
