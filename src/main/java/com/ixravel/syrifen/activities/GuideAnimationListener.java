/*
 * Reacts to the gift panel's show animation. On start it makes the panel container visible. On
 * end, the first time, it builds the gift pager and then starts at most one pending guide chosen
 * from shared-preference flags. On later openings it reloads the free-gift charm and the package
 * for the current room.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener {
    final LiveActivity activity;

    GuideAnimationListener(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    public void onAnimationEnd(Animation animation) {
        // A null giftFragments marks the first opening, so initGiftPager runs only then.
        if (this.activity.giftFragments == null) {
            this.activity.initGiftPager();
            // The flags are checked in a fixed order (liveHotGuide, liveGiftCountGuide,
            // liveSendGiftGuide, liveDelaySendGiftGuide), and only the first one still false
            // starts. Each flag defaults to false.
            if (!this.activity.sharedPreferences.getBoolean("liveHotGuide", false)) {
                LiveActivity.currentViewpager = 3;
                this.activity.mhandler.sendEmptyMessage(40);
                return;
            } else if (!this.activity.sharedPreferences.getBoolean("liveGiftCountGuide", false)) {
                // View.post queues the runnable on that view, so the guide message is sent only
                // once the view is attached.
                this.activity.giftCountBar.post(new GuideStartRunnable(this));
                return;
            } else if (!this.activity.sharedPreferences.getBoolean("liveSendGiftGuide", false)) {
                this.activity.sendGiftButton.post(new SendGiftGuideRunnable(this));
                return;
            } else if (!this.activity.sharedPreferences.getBoolean("liveDelaySendGiftGuide", false)) {
                LiveActivity.currentViewpager = 3;
                this.activity.mhandler.sendEmptyMessage(41);
                return;
            } else {
                return;
            }
        }
        this.activity.freeGiftFragment.loadCharm(this.activity.roomInfo.roomId);
        this.activity.giftPackageFragment.refreshPackage();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.activity.giftPanelContainer.setVisibility(View.VISIBLE);
    }
}
