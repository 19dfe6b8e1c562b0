/*
 * Animation listener that shows the activity's carWelcomeLayout when its animation starts and
 * hides it with INVISIBLE when the animation ends, so the layout is on screen only while the
 * animation runs.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class ToggleTopGuardAnimationListener implements Animation.AnimationListener {

	ToggleTopGuardAnimationListener(LiveActivity liveActivity) {
		activity = liveActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.carWelcomeLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.carWelcomeLayout.setVisibility(View.VISIBLE);
	}
	
	final LiveActivity activity;
}
