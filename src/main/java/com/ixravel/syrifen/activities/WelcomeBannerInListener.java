package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide-in part of the banner animation: the banner is shown as it starts to move in.
 */
class WelcomeBannerInListener implements Animation.AnimationListener {

	WelcomeBannerInListener(LiveActivity liveActivity) {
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
		activity.welcomeBanner.setVisibility(View.VISIBLE);
	}

	final LiveActivity activity;
}
