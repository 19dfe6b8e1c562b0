package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide-in part of the banner animation: the banner is shown as it starts to move in.
 */
class WinBannerInListener implements Animation.AnimationListener {

	WinBannerInListener(LiveActivity liveActivity) {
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
		activity.winBanner.setVisibility(View.VISIBLE);
	}

	final LiveActivity activity;
}
