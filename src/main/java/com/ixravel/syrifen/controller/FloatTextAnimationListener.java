/*
 * Removes a floating score label once its animation ends. The removal is posted to a Handler as a
 * FloatTextRemover, so it runs after this animation callback has returned.
 */
package com.ixravel.syrifen.controller;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class FloatTextAnimationListener implements Animation.AnimationListener {
	final SicBoController owner;
	public FloatTextAnimationListener(SicBoController controller, View view) {
		owner = controller;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().post(new FloatTextRemover(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * The label to detach, read by FloatTextRemover through this listener.
	 */
	View view;
}
