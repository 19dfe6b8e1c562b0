package com.ixravel.syrifen.activities;

class MarqueeScrollRunnable implements Runnable {
    final String tag;
    final int step;
    final LiveMessageHandler host;

    /**
     * A tag of "luckey" scrolls at 1.5× step; any other tag scrolls at step.
     */
    MarqueeScrollRunnable(LiveMessageHandler host, String str, int i) {
        this.host = host;
        this.tag = str;
        this.step = i;
    }

    public void run() {
        // MaxScroll is how far the content overflows. When it is zero or negative, nothing scrolls
        // and the runnable is not reposted.
        int MaxScroll = this.host.activity.tabContainer.getMeasuredWidth() - this.host.activity.tabScroll.getWidth();
        if (MaxScroll > 0) {
            if (this.tag.equals("luckey")) {
                // Integer division, e.g. step 3 gives 3 + 1 = 4 px per tick.
                this.host.activity.tabScroll.scrollBy(this.step + (this.step / 2), 0);
            } else {
                this.host.activity.tabScroll.scrollBy(this.step, 0);
            }
            // Stops only when scrollX equals MaxScroll exactly, then hides and rewinds the strip.
            // Otherwise it reposts every 10 ms.
            if (this.host.activity.tabScroll.getScrollX() == MaxScroll) {
                this.host.activity.tabScroll.setVisibility(8);
                this.host.activity.tabNoticeShowing = false;
                this.host.activity.tabScroll.scrollTo(0, 0);
                return;
            }
            this.host.postDelayed(this, 10);
        }
    }
}
