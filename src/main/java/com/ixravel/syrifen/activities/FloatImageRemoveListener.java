package com.ixravel.syrifen.activities;

import android.view.animation.Animation;

class FloatImageRemoveListener implements Animation.AnimationListener {

	
	FloatImageRemoveListener(FloatImageTask parent) {
		this.parent = parent;
	}
	
	

	@Override
	public void onAnimationEnd(Animation animation) {
		for (int i = 0; i < parent.parent.images.size(); i++) {
			parent.activity.effectLayout.removeView(parent.parent.images.get(i));
        }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	
	final FloatImageTask parent;
}
