/*
 * Calls MyFansActivity's initFilterDialog when an animation it listens to ends; the start and
 * repeat callbacks do nothing.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;

class FansAnimationListener implements Animation.AnimationListener {
    final MyFansActivity activity;

    FansAnimationListener(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.initFilterDialog();
    }
}
