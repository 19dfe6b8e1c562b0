package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the slide back to the VIP tab ends, the VIP indicator replaces the car indicator.
 */
class VipTabAnimationListener implements Animation.AnimationListener {

	final MallPageChangeListener owner;

	VipTabAnimationListener(MallPageChangeListener listener) {
		owner = listener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.vipIndicator.setVisibility(View.VISIBLE);
		owner.activity.carIndicator.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
