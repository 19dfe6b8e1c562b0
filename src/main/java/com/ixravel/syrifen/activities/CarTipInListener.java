package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide-in part of the car tip: the tip shows when the slide starts; the fade-out part
 * (HideCarBannerAnimationListener) hides it again.
 */
class CarTipInListener implements Animation.AnimationListener {
	CarTipInListener(LiveActivity liveActivity) {
		activity = liveActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.carTipView.setVisibility(View.VISIBLE);
	}

	final LiveActivity activity;
}
