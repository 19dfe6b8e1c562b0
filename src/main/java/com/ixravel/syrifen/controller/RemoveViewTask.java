/*
 * Detaches the listener's image view from the PhoneBaseRoomActivity animation layout; the
 * controller's activity must be of that type, or the cast fails.
 */
package com.ixravel.syrifen.controller;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

/**
 * 移除动画
 */
class RemoveViewTask implements Runnable {

    final RemoveViewAnimationListener owner;

    RemoveViewTask(RemoveViewAnimationListener removeViewAnimationListener) {
        this.owner = removeViewAnimationListener;
    }

    @Override
    public void run() {
        ((PhoneBaseRoomActivity) owner.owner.getActivity()).mAnimationLayout.removeView(owner.imageView);
    }
}
