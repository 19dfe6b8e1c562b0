/*
 * Animation listener that makes the activity's richerBanner invisible when its animation ends.
 * INVISIBLE keeps the banner's layout space, unlike GONE, and start and repeat do nothing.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class HideRicherBannerAnimationListener implements Animation.AnimationListener {

	HideRicherBannerAnimationListener(LiveActivity liveActivity) {
		activity = liveActivity;
	}
	
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		activity.richerBanner.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	
	final LiveActivity activity;
}
