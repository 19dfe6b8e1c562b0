/*
 * Animation listener for a CustomGiftView. When an animation ends, it asks the view to check its
 * gift queue and then makes the view invisible. The start and repeat callbacks do nothing.
 */
package com.syrifen.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * <pre>
 *     GiftAnimationListener
 *     动画结束后检查序列并隐藏礼物
 * </pre>
 */
class GiftAnimationListener implements Animation.AnimationListener {
    final CustomGiftView giftView;

    GiftAnimationListener(CustomGiftView view) {
        this.giftView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.giftView.checkQueue();
        this.giftView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
