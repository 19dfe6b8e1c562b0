/*
 * Animation listener that makes the activity's winBanner invisible when its animation ends.
 * INVISIBLE keeps the banner's layout space, unlike GONE, and start and repeat do nothing.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class HideWinBannerAnimationListener implements Animation.AnimationListener {

	HideWinBannerAnimationListener(LiveActivity liveActivity) {
		activity = liveActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.winBanner.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	final LiveActivity activity;
}
