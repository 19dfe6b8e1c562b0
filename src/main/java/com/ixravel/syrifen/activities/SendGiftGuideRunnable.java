/*
 * Posted to the send-gift button by GuideAnimationListener; when it runs, it sends empty message
 * 36 to the activity's handler.
 */
package com.ixravel.syrifen.activities;

class SendGiftGuideRunnable implements Runnable {
    final GuideAnimationListener listener;

    SendGiftGuideRunnable(GuideAnimationListener guideAnimationListener) {
        this.listener = guideAnimationListener;
    }

    public void run() {
        this.listener.activity.mhandler.sendEmptyMessage(36);
    }
}
