/*
 * Drops the view into place from 800 px above while fading it from transparent to opaque, both
 * over duration.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 掉落
 */
public class DropFadeAnimation extends BaseAnimation {

	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "translationY", -800, 0).setDuration(duration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration));
	}

}
