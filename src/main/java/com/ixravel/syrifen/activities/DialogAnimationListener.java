/*
 * Animation listener whose work happens when the animation ends: it hides giftPanelContainer and
 * opens an InviteCodeDialog where the user types a count.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

import com.syrifen.view.InviteCodeDialog;

class DialogAnimationListener implements Animation.AnimationListener {
    final LiveActivity activity;

    DialogAnimationListener(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.giftPanelContainer.setVisibility(View.GONE);
        InviteCodeDialog inviteDialog = new InviteCodeDialog(this.activity);
        inviteDialog.show();
        // The dismiss listener replays the panel's show animation. The confirm listener checks the
        // typed number and writes it to giftCountText.
        inviteDialog.setOnDismissListener(new AnimationDismissListener(this));
        inviteDialog.setConfirmListener(new NumberConfirmListener(this, inviteDialog));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
