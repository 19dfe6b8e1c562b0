/*
 * Dismiss listener for the invite-code dialog. When the dialog closes, it replays the activity's
 * giftPanelShowAnim on giftPanelContainer, which DialogAnimationListener hid before opening the
 * dialog.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class AnimationDismissListener implements DialogInterface.OnDismissListener {
    final DialogAnimationListener listener;

    AnimationDismissListener(DialogAnimationListener dialogAnimationListener) {
        this.listener = dialogAnimationListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.listener.activity.giftPanelContainer.startAnimation(this.listener.activity.giftPanelShowAnim);
    }
}
