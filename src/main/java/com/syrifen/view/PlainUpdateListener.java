/*
 * Per-frame update for RiseNumberTextView that shows the animated value as plain toString text; on
 * the final frame it resets playingState to 0 and notifies finishListener if one is set.
 */
package com.syrifen.view;

import com.nineoldandroids.animation.ValueAnimator;

class PlainUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RiseNumberTextView textView;

    PlainUpdateListener(RiseNumberTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.setText(animation.getAnimatedValue().toString());
        if (animation.getAnimatedFraction() >= 1) {
            textView.playingState = 0;
            if (textView.finishListener != null) {
                textView.finishListener.onFinish();
            }
        }
    }
}
