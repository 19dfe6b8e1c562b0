/*
 * Animation listener that makes the activity's carTipView invisible when its animation ends.
 * INVISIBLE keeps the view's layout space, unlike GONE, and start and repeat do nothing.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class HideCarBannerAnimationListener implements Animation.AnimationListener {

	HideCarBannerAnimationListener(LiveActivity liveActivity) {
		activity = liveActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.carTipView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	final LiveActivity activity;
}
