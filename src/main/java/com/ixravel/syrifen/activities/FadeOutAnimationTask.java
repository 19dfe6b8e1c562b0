package com.ixravel.syrifen.activities;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class FadeOutAnimationTask implements Runnable
{
	final LiveActivity activity;
	final ImageView imageView;

	FadeOutAnimationTask(LiveActivity liveactivity, ImageView imageview)
	{
		activity = liveactivity;
		imageView = imageview;
	}

	@Override
	public void run()
	{
		// Fades from opaque to transparent over 500 ms; the listener then removes the view and
		// advances giftQueue.
		AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
		alphaanimation.setDuration(500L);
		alphaanimation.setAnimationListener(new FadeOutAnimationListener(this));
		imageView.startAnimation(alphaanimation);
	}
}
