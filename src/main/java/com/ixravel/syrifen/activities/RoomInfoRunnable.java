/*
 * Runs the live activity's saveHistory on the thread that RoomInfoHandler starts after a
 * successful room entry.
 */
package com.ixravel.syrifen.activities;

class RoomInfoRunnable implements Runnable {
    final RoomInfoHandler handler;

    RoomInfoRunnable(RoomInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.saveHistory();
    }
};
