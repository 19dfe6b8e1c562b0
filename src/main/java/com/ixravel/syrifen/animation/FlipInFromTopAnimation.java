/*
 * Flips the view in about its horizontal axis from 90 degrees while it rises 300 px from below;
 * the fade runs duration*3/2, so 700 ms becomes 1050 ms.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 翻转并从下方进入
 */
public class FlipInFromTopAnimation extends BaseAnimation{
	
	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationX", 90f, 0f ).setDuration(duration),
				ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(duration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration*3/2));
	}

}
