/*
 * Slides the view 300 px in from the right while it fades in; the fade takes 1050 ms at the
 * default duration.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideRightFadeAnimation extends BaseAnimation{

	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "translationX", 300, 0).setDuration(duration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration*3/2));
	}

}
