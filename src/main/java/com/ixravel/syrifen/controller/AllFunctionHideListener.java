/*
 * Hides the room activity's all-function panel when a hide animation ends by setting that view to
 * GONE; start and repeat events do nothing.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.view.animation.Animation;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

class AllFunctionHideListener implements Animation.AnimationListener {
    final KsyPushStreamVideoControler controler;

    AllFunctionHideListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Hiding waits for the end event so the panel stays visible while the animation plays.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ((PhoneBaseRoomActivity) controler.getActivity()).allFunctionView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
