/*
 * Removes a finished gift animation's image from the animation layout.
 */
package com.ixravel.syrifen.controller;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;

class RemoveViewAnimationListener implements Animation.AnimationListener {

    final GiftWindowController owner;
    ImageView imageView;

    public RemoveViewAnimationListener(GiftWindowController controller, ImageView imageView) {
        this.owner = controller;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation anim) {

    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // Removal is posted to a Handler on the current thread's looper, so it runs after this
        // callback returns instead of detaching the view while its animation is still ending.
        Handler mHandler = new Handler();
        mHandler.post(new RemoveViewTask(this));
    }
}
