/*
 * Value-animator listener that scales a CustomGiftView's hitsText equally on both axes on each
 * frame.
 */
package com.syrifen.view;

import android.animation.ValueAnimator;

/**
 * <pre>
 *     GiftScaleListener
 *     礼物缩放动画监听
 * </pre>
 */
class GiftScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final CustomGiftView giftView;

    GiftScaleListener(CustomGiftView view) {
        this.giftView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires the animator to produce Float values. For example, 1.2 gives 120%
        // width and height.
        float fraction = (Float) animator.getAnimatedValue();
        this.giftView.hitsText.setScaleX(fraction);
        this.giftView.hitsText.setScaleY(fraction);
    }
}
