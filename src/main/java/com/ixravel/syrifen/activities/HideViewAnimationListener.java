/*
 * Animation listener that, when the animation ends, makes the given view invisible and sets the
 * activity's effectDisabled flag back to false; start and repeat do nothing.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

	HideViewAnimationListener(LiveActivity liveActivity, View imageView) {
		this.activity = liveActivity;
		view = imageView;
	}
	
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.INVISIBLE);
		// The reset happens only at the end, so a flag set before the animation started stays true
		// for its whole run.
		activity.effectDisabled = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	
	
	final LiveActivity activity;
	final View view;
}
