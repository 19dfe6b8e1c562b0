/*
 * Applies each animated value as both the X and the Y scale of the controller's countDown view, so
 * the number grows or shrinks evenly.
 */
package com.ixravel.syrifen.controller;

import android.animation.ValueAnimator;

class CountDownScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final KsyPushStreamVideoControler controler;

    CountDownScaleListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs the animator to produce Float values.
        float scale = (float) valueAnimator.getAnimatedValue();
        controler.countDown.setScaleX(scale);
        controler.countDown.setScaleY(scale);
    }
}
