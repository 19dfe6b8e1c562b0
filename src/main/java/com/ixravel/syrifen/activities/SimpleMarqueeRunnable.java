package com.ixravel.syrifen.activities;

import android.view.View;

class SimpleMarqueeRunnable implements Runnable {
    final LiveMessageHandler host;

    SimpleMarqueeRunnable(LiveMessageHandler host) {
        this.host = host;
    }

    public void run() {
        // Fixed 2 px per tick. Runs only while rankTabContainer is wider than rankTabScroll.
        int MaxScroll = this.host.activity.rankTabContainer.getMeasuredWidth() - this.host.activity.rankTabScroll.getWidth();
        if (MaxScroll > 0) {
            this.host.activity.rankTabScroll.scrollBy(2, 0);
            // The end is detected by exact equality with MaxScroll. Reaching it hides the strip,
            // resets systemNoticeShowing and rewinds to 0.
            if (this.host.activity.rankTabScroll.getScrollX() == MaxScroll) {
                this.host.activity.rankTabScroll.setVisibility(View.GONE);
                this.host.activity.systemNoticeShowing = false;
                this.host.activity.rankTabScroll.scrollTo(0, 0);
                return;
            }
            this.host.postDelayed(this, 10);
        }
    }
}
