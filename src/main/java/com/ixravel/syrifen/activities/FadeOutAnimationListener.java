/*
 * Runs when a queued image's fade-out ends. It removes that image view from the root layout and
 * drops the head of giftQueue. If more entries are waiting, it starts the next one through
 * showCenterAnimation, so queued items play one after another.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class FadeOutAnimationListener implements android.view.animation.Animation.AnimationListener
{
	final FadeOutAnimationTask task;

	FadeOutAnimationListener(FadeOutAnimationTask fadeOutAnimationTask)
	{
		task = fadeOutAnimationTask;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		((RelativeLayout)task.activity.rootLayout).removeView(task.imageView);
		task.activity.giftQueue.remove(0);
		// Show the next queued item, if any
		if (task.activity.giftQueue.size() > 0)
		{
			task.activity.showCenterAnimation();
		}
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
