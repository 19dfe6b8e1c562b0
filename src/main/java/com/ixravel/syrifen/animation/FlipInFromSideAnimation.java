/*
 * Flips the view in about its vertical axis from 90 degrees while sliding it 300 px in from the
 * left; the fade lasts 1.5 times duration, 1050 ms by default.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipInFromSideAnimation extends BaseAnimation{
	
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationY", 90f, 0f ).setDuration(duration),
				ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(duration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration*3/2));
	}
	
}
