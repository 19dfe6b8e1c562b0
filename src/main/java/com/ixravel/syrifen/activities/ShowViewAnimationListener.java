/*
 * Animation listener that makes the given view visible when its animation starts, and sets the
 * activity's effectDisabled flag back to false when it ends.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener {


    ShowViewAnimationListener(LiveActivity liveActivity, View view) {
        this.activity = liveActivity;
        this.view = view;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        activity.effectDisabled = false;
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onAnimationStart(Animation animation) {
        // Made visible at the start rather than the end, so the view shows for the whole
        // animation.
        view.setVisibility(View.VISIBLE);
    }

    final LiveActivity activity;
    final View view;
}
