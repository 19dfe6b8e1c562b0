package com.ixravel.syrifen.activities;

class SimpleMarqueeRunnable implements Runnable {
    final LiveMessageHandler host;

    SimpleMarqueeRunnable(LiveMessageHandler host) {
        this.host = host;
    }

    public void run() {
        // Fixed 2 px per tick. Runs only while tabContainer2 is wider than rankTabScroll.
        int MaxScroll = this.host.activity.tabContainer2.getMeasuredWidth() - this.host.activity.rankTabScroll.getWidth();
        if (MaxScroll > 0) {
            this.host.activity.rankTabScroll.scrollBy(2, 0);
            // The end is detected by exact equality with MaxScroll. Reaching it hides the strip,
            // resets ignoreTouch and rewinds to 0.
            if (this.host.activity.rankTabScroll.getScrollX() == MaxScroll) {
                Thread.currentThread().interrupt();
                this.host.activity.rankTabScroll.setVisibility(8);
                this.host.activity.ignoreTouch = false;
                this.host.activity.rankTabScroll.scrollTo(0, 0);
                return;
            }
            this.host.postDelayed(this, 10);
        }
    }
}
