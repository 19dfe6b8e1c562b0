/*
 * Spins the view three full turns back to 0 degrees while it grows from 10% to full size about its
 * center and fades in; rotation and scale share duration, and the fade runs 50% longer.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 旋转变大效果
 */
public class SpinZoomAnimation extends BaseAnimation{
	
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 1080f,720f,360f, 0f).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration*3/2),
                ObjectAnimator.ofFloat(view, "scaleX", 0.1f,0.5f, 1.0f).setDuration(duration),
                ObjectAnimator.ofFloat(view, "scaleY", 0.1f,0.5f, 1.0f).setDuration(duration)
        );
	}
	
}
