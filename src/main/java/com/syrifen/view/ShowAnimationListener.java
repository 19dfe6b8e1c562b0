/*
 * Listens on the gift dialog's enterAnimator. At the start it shows the focus artwork and makes
 * the image visible again after HideAnimationListener hid it. At the end it swaps to the normal
 * artwork and starts pulseAnimator, which brings in the glow.
 */
package com.syrifen.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.ixravel.syrifen.R;

class ShowAnimationListener implements Animator.AnimatorListener {

    final GiftAnimationDialog dialog;

    ShowAnimationListener(GiftAnimationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        dialog.animImage
                .setImageResource(R.drawable.gift_anim_share2icon_focus);
        dialog.animImage.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dialog.animImage
                .setImageResource(R.drawable.gift_anim_share2icon_normal);
        dialog.pulseAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
