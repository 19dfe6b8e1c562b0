/*
 * Drives a numeric countdown on the controller's countDown view: each animation repeat decrements
 * the shared count and shows the new value, and the animation's end hides the view.
 */
package com.ixravel.syrifen.controller;

import android.animation.Animator;
import android.view.View;

class CountDownAnimatorListener implements Animator.AnimatorListener {
    final KsyPushStreamVideoControler controler;

    CountDownAnimatorListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        controler.countDown.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // For example, a count of 3 shows 2 after the first repeat and 1 after the second.
        --controler.count;
        controler.countDown.setText(controler.count + "");
    }
}
