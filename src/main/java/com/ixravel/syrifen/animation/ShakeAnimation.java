/*
 * Shakes the view sideways by playing the listed translationX values as evenly spaced keyframes:
 * 16 values give 15 steps of about 47 ms at 700 ms.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Shake(摇晃)
 * @类名: ShakeAnimation.java
 */
public class ShakeAnimation extends BaseAnimation{
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX",
                        0, 0.1f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25, 0.74f, -25,0.9f, 1, 0).setDuration(duration)
        );
	}
	
}
