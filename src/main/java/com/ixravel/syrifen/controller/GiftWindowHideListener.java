package com.ixravel.syrifen.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the gift window once its exit animation ends, so the window is seen sliding out.
 */
class GiftWindowHideListener implements Animation.AnimationListener {

    final GiftWindowController owner;

    GiftWindowHideListener(GiftWindowController controller) {
        this.owner = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.getActivity() != null) {
            owner.getActivity().mGiftWindow.setVisibility(View.GONE);
        }
    }
}
