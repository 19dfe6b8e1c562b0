/*
 * Slides the view in from one view-width to the right, then HideDelayListener hides it 3000 ms
 * later.
 */
package com.ixravel.syrifen.animation;

import android.os.Handler;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInHideAnimation extends BaseAnimation{

	Handler handler=new Handler();

	@Override
	protected void animateView(final View view) {
		view.setVisibility(View.VISIBLE);
		int startX = view.getWidth();
		// A single-value animator starts from the current translation, so this offset becomes the
		// start point.
		view.setTranslationX(startX);
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX", 0 ).setDuration(duration)
		);
		getAnimatorSet().addListener(new HideDelayListener(this, view));
	}
}
