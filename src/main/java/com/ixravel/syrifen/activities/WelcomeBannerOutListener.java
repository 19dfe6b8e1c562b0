package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade-out part of the welcome banner animation: the banner is hidden once it has faded.
 */
class WelcomeBannerOutListener implements Animation.AnimationListener {

	WelcomeBannerOutListener(LiveActivity liveActivity) {
		activity = liveActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.welcomeBanner.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	final LiveActivity activity;
}
