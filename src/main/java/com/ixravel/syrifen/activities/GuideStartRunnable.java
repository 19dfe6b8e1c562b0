/*
 * Posted to the gift count bar by GuideAnimationListener; when it runs, it sends empty message 37
 * to the activity's handler.
 */
package com.ixravel.syrifen.activities;

class GuideStartRunnable implements Runnable {
    final GuideAnimationListener listener;

    GuideStartRunnable(GuideAnimationListener guideAnimationListener) {
        this.listener = guideAnimationListener;
    }

    public void run() {
        this.listener.activity.mhandler.sendEmptyMessage(37);
    }
}
