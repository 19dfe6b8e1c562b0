package com.ixravel.syrifen.activities;

import android.view.animation.Animation;

class FloatImageRemoveListener implements Animation.AnimationListener {

	
	FloatImageRemoveListener(FloatImageTask parent) {
		this.parent = parent;
	}
	
	

	@Override
	public void onAnimationEnd(Animation animation) {
		for (int i = parent.parent.images.size() - 1; i >= 0; i--) {
			Animation running = parent.parent.images.get(i).getAnimation();
			if (running == animation || (running != null && running.hasEnded())) {
				parent.activity.effectLayout.removeView(parent.parent.images.get(i));
				parent.parent.images.remove(i);
			}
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
