package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide-in part of the gift banner: the banner shows when the slide starts; the fade-out part
 * (HideGiftBannerAnimationListener) hides it again.
 */
class GiftBannerInListener implements Animation.AnimationListener {
	GiftBannerInListener(LiveActivity liveActivity) {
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
		activity.giftBanner.setVisibility(View.VISIBLE);
	}

	final LiveActivity activity;
}
