/*
 * Raises the view 300 px from below into place while it fades in, with the fade lasting 1.5 times
 * duration.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideUpFadeAnimation extends BaseAnimation{

	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(duration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration*3/2));
	}

}
