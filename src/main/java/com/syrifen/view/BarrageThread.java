/*
 * Drives one barrage layout leftward on a worker thread. Each pass waits while paused, moves the
 * layout, requests a redraw and sleeps about 10 ms, repeating until the layout reports it is off
 * screen. It then notifies the layout's listener on this thread and posts the layout's removal to
 * the UI thread.
 */
package com.syrifen.view;

import android.util.Log;

class BarrageThread extends Thread {
    BarrageViewLayout layout;
    private Object lock = new Object();
    private boolean paused;

    // Blocks the thread while it is paused until unpause() notifies the lock.
    private void waitIfPaused() {
        synchronized (this.lock) {
            if (this.paused) {
                try {
                    Log.e("BarrageView", "线程挂起-");
                    this.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void pause() {
        synchronized (this.lock) {
            this.paused = true;
        }
    }

    public void unpause() {
        synchronized (this.lock) {
            this.paused = false;
            Log.i("BarrageView", "线程恢复-");
            this.lock.notify();
        }
    }

    public void run() {
        do {
            waitIfPaused();
            this.layout.moveLeft();
            // postInvalidate is used because invalidate may only be called from the UI thread.
            this.layout.postInvalidate();
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!this.layout.isOffScreen());
        Log.d("BarrageView", "线程停止-");
        if (this.layout.listener != null) {
            this.layout.listener.onStopped();
        }
        // The view hierarchy may only change on the UI thread, so the removal is posted rather
        // than done here.
        this.layout.post(new RemoveLayoutRunnable(this));
    }
}
