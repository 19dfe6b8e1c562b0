package com.syrifen.view;

import android.util.Log;

/**
 * Moves one BarrageView left about every 10 ms until it has left the screen or was detached,
 * then tells its listener and removes the view on the UI thread.
 */
class BarrageAnimator implements Runnable {
    final BarrageView view;
    private final Object lock = new Object();
    private boolean paused;

    BarrageAnimator(BarrageView view) {
        this.view = view;
    }

    public void start() {
        new Thread(this).start();
    }

    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notify();
        }
    }

    private void waitIfPaused() throws InterruptedException {
        synchronized (lock) {
            while (paused) {
                lock.wait();
            }
        }
    }

    @Override
    public void run() {
        try {
            while (view.running && !view.isOffScreen()) {
                waitIfPaused();
                view.moveLeft();
                view.postInvalidate();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Log.d("BarrageView", "interrupted");
        }
        if (view.listener != null) {
            view.listener.trigger();
        }
        if (view.running) {
            view.post(new RemoveViewRunnable(this));
        }
    }
}
