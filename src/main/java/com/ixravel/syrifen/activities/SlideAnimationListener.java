package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * The success panel is hidden until it starts sliding in from the bottom.
 */
class SlideAnimationListener implements Animation.AnimationListener {

    final ApplyAnchorActivity activity;

    SlideAnimationListener(ApplyAnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.slideView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
