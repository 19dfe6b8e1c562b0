/*
 * Behaves like RemoveImageOnAnimationEndListener: at the end of an animation the given image view
 * is removed from rootLayout, cast to RelativeLayout. Unlike FadeOutAnimationListener, it leaves
 * giftQueue untouched.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class RemoveImageOnAnimationEndListenerSecondary implements android.view.animation.Animation.AnimationListener
{
	final LiveActivity activity;
	final ImageView imageView;

	RemoveImageOnAnimationEndListenerSecondary(LiveActivity liveActivity, ImageView imageview)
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
