package com.ixravel.syrifen.activities;

import android.view.View;

class MarqueeScrollRunnable implements Runnable {
    final String tag;
    final int step;
    final LiveMessageHandler host;

    /**
     * A tag of "luckey" scrolls at 1.5× step; any other tag scrolls at step.
     */
    MarqueeScrollRunnable(LiveMessageHandler host, String tag, int step) {
        this.host = host;
        this.tag = tag;
        this.step = step;
    }

    public void run() {
        // maxScroll is how far the content overflows. When it is zero or negative, nothing scrolls
        // and the runnable is not reposted.
        int maxScroll = this.host.activity.tabContainer.getMeasuredWidth() - this.host.activity.tabScroll.getWidth();
        if (maxScroll > 0) {
            if (this.tag.equals("luckey")) {
                // Integer division, e.g. step 3 gives 3 + 1 = 4 px per tick.
                this.host.activity.tabScroll.scrollBy(this.step + (this.step / 2), 0);
            } else {
                this.host.activity.tabScroll.scrollBy(this.step, 0);
            }
            // Stops only when scrollX equals maxScroll exactly, then hides and rewinds the strip.
            // Otherwise it reposts every 10 ms.
            if (this.host.activity.tabScroll.getScrollX() == maxScroll) {
                this.host.activity.tabScroll.setVisibility(View.GONE);
                this.host.activity.tabNoticeShowing = false;
                this.host.activity.tabScroll.scrollTo(0, 0);
                return;
            }
            this.host.postDelayed(this, 10);
        }
    }
}
