/*
 * Shows MyAttentionActivity's search dialog once an animation it listens to finishes; the start
 * and repeat callbacks do nothing, so the dialog appears only at the end.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;

class AttentionAnimationListener implements Animation.AnimationListener {
    final MyAttentionActivity activity;

    AttentionAnimationListener(MyAttentionActivity activity) {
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
        this.activity.showSearchDialog();
    }
}
