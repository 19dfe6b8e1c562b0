/*
 * Forwards the end of each small float image's flight to the activity's removeEndedEffects, with
 * the list of images spawned by the effect that owns it.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;

class FloatImageRemoveListener implements Animation.AnimationListener {

	
	FloatImageRemoveListener(FloatImageTask parent) {
		this.parent = parent;
	}
	
	

	@Override
	public void onAnimationEnd(Animation animation) {
		// parent.activity is the task's copy of the activity; parent.parent is the load listener
		// that holds images.
		parent.activity.removeEndedEffects(parent.parent.images, animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	
	final FloatImageTask parent;
}
