/*
 * Per-frame update for RiseNumberTextView that shows the animated value through the view's
 * numberFormat; the final frame resets playingState to 0 and calls finishListener if one is set.
 */
package com.syrifen.view;

import com.nineoldandroids.animation.ValueAnimator;

class FormatUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RiseNumberTextView textView;

    FormatUpdateListener(RiseNumberTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(
            ValueAnimator animation) {
        // Going through toString and parseFloat accepts either an Integer or a Float animated
        // value.
        textView.setText(textView.numberFormat.format(Float
                .parseFloat(animation.getAnimatedValue().toString())));
        if (animation.getAnimatedFraction() >= 1) {
            textView.playingState = 0;
            if (textView.finishListener != null) {
                textView.finishListener.onFinish();
            }
        }
    }
}
