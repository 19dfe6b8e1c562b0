/*
 * Flips a view into place: rotationY goes from 90 to 0 degrees and both scales go from 0 to 1 over
 * the duration. Alpha fades in over 1.5 times that, so a 400 ms duration gives a 600 ms fade.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class PopInAnimation extends BaseAnimation
{
	@Override
	protected void animateView(View view)
	{
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationY", new float[]{90.0F, 88.0F, 88.0F, 45.0F, 0.0F}).setDuration(this.duration),
				ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 0.4F, 0.8F, 1.0F}).setDuration(3L * this.duration / 2L),
				ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0F, 0.5F, 0.9F, 0.9F, 1.0F}).setDuration(this.duration),
				ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0F, 0.5F, 0.9F, 0.9F, 1.0F}).setDuration(this.duration));
	}
}
