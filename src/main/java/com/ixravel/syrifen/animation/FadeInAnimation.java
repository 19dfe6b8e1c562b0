/*
 * Fades the view's alpha from 0 to 1 over duration, which is 700 ms unless changed.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * IN Animation: FadeIn
 */
public class FadeInAnimation extends BaseAnimation {
	
	@Override
	protected void animateView(View view) { 
			getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration));
	}
	
}
