/*
 * Slides the view in from one screen width to the right in 350 ms; SlideInOutListener and
 * SlideOutRunnable then slide it out to the left and make it invisible.
 */
package com.ixravel.syrifen.animation;

import android.os.Handler;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.ixravel.syrifen.tools.DensityUtil;

/**
 * 从屏幕右侧滑入，停留3秒后向左滑出并隐藏
 */
public class SlideInOutAnimation extends BaseAnimation{

	Handler handler=new Handler();

	@Override
	protected void animateView(final View view) {
		view.setVisibility(View.VISIBLE);
		int screew = DensityUtil.getScreenWidth();

		int startX = screew;
		view.setTranslationX(startX);
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX", 0 ).setDuration(350)
		);
		
		getAnimatorSet().addListener(new SlideInOutListener(this, view, startX));
	}
 
	OnFinishCallback callback;
	@Override
	public void setFinishCallback(OnFinishCallback callback) {
		// Kept here instead of on the set so that it fires after the slide-out, not after the
		// slide-in.
		this.callback=callback;
	}
	
}
