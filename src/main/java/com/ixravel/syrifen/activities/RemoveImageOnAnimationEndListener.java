/*
 * Animation listener that removes one image view from the activity's root layout when its
 * animation ends; rootLayout must be a RelativeLayout for the cast. Start and repeat do nothing.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class RemoveImageOnAnimationEndListener implements android.view.animation.Animation.AnimationListener
{
	final LiveActivity activity;
	final ImageView imageView;

	RemoveImageOnAnimationEndListener(LiveActivity liveActivity, ImageView imageview)
	{
		activity = liveActivity;
		imageView = imageview;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		((RelativeLayout)activity.rootLayout).removeView(imageView);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
