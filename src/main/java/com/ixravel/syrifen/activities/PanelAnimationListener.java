/*
 * Tracks the gift panel's animation through the activity's shared giftPanelAnimating flag and the
 * send button's clickability. When the animation ends, both the panel container and its root are
 * hidden.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for the gift panel hide animation. While it runs, the send button is not clickable and
 * giftPanelAnimating stays true.
 */
class PanelAnimationListener implements Animation.AnimationListener {

    PanelAnimationListener(LiveActivity activity) {
        this.liveActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.liveActivity.giftPanelContainer.setVisibility(View.GONE);
        this.liveActivity.giftPanelRoot.setVisibility(View.GONE);
        // The end callback restores the button and clears the flag set by onAnimationStart, so the
        // two stay in step.
        this.liveActivity.sendGiftButton.setClickable(true);
        this.liveActivity.giftPanelAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.liveActivity.giftPanelAnimating = true;
        // Only the start callback checks for null. The end callback calls sendGiftButton directly,
        // so the button must exist by then.
        if (this.liveActivity.sendGiftButton != null) {
            this.liveActivity.sendGiftButton.setClickable(false);
        }

    }

    final LiveActivity liveActivity;

}
