/*
 * Shrinks the view from double to normal size while it swings from 25 degrees to upright and
 * slides 80 px left into place; the fade runs 1050 ms against 700 ms for the motion at the
 * default.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 摆动缩小+淡入
 */
public class ZoomSwingAnimation extends BaseAnimation{

	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1f).setDuration(duration),
                ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1f).setDuration(duration),
                ObjectAnimator.ofFloat(view, "rotation", 25f, 0f).setDuration(duration),
                ObjectAnimator.ofFloat(view, "translationX", 80, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration*3/2)
        );
	}
	
}
