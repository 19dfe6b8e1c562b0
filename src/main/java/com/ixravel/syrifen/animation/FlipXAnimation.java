/*
 * Rotates the view about its horizontal axis from -90 degrees to flat over duration, turning
 * around the centered pivot.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 水平面翻转
 * @类名: FlipXAnimation.java
 */
public class FlipXAnimation extends BaseAnimation{
	
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationX", -90f, 0f ).setDuration(duration));
	}
	
}
