/*
 * Rotates the view about its vertical axis from -90 degrees to flat over duration, turning around
 * the centered pivot.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 垂直面翻转
 * @类名: FlipYAnimation.java
 */
public class FlipYAnimation extends BaseAnimation{
	
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f ).setDuration(duration));
	}
	
}
