/*
 * Listens on the gift dialog's exitAnimator. When it ends, it hides the gift image and starts
 * glowExitAnimator, so the glow leaves only after the image; the other callbacks do nothing.
 */
package com.syrifen.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideAnimationListener implements Animator.AnimatorListener {

    final GiftAnimationDialog dialog;

    HideAnimationListener(GiftAnimationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {


    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dialog.animImage.setVisibility(View.INVISIBLE);
        dialog.glowExitAnimator.start();

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
