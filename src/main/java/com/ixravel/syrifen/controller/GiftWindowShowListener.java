/*
 * Paired with GiftWindowHideListener: this one sets the gift window VISIBLE when the entry
 * animation begins, and the other sets it GONE when the exit animation ends.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the gift window as its entry animation starts.
 */
class GiftWindowShowListener implements Animation.AnimationListener {

    final GiftWindowController owner;

    GiftWindowShowListener(GiftWindowController controller) {
        this.owner = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at the start so the window is on screen while it slides in.
        owner.getActivity().mGiftWindow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }
}
