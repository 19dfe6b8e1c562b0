/*
 * When the animation set up by MallPageChangeListener ends, shows the mall activity's car
 * indicator and hides its VIP indicator. Start and repeat events are ignored.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {

	final MallPageChangeListener owner;
	
	FadeAnimationListener(MallPageChangeListener listener) {
		owner = listener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.carIndicator.setVisibility(View.VISIBLE);
		owner.activity.vipIndicator.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
