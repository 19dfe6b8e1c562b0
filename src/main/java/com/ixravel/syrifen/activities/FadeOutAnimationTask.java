/*
 * Runnable that fades its image view from full opacity to transparent over 500 ms. It attaches a
 * FadeOutAnimationListener, which then removes the view and advances the activity's gift queue.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class FadeOutAnimationTask implements Runnable
{
	final LiveActivity activity;
	final ImageView imageView;

	FadeOutAnimationTask(LiveActivity liveActivity, ImageView imageview)
	{
		activity = liveActivity;
		imageView = imageview;
	}

	@Override
	public void run()
	{
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(500L);
		alphaAnimation.setAnimationListener(new FadeOutAnimationListener(this));
		imageView.startAnimation(alphaAnimation);
	}
}
