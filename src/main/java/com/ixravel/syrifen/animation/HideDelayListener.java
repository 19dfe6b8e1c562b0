/*
 * When the slide-in set ends, posts a HideRunnable on the owner's handler so the view is hidden
 * 3000 ms later.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideDelayListener extends AnimatorListenerAdapter{

	SlideInHideAnimation owner;

	final View view;
	
	HideDelayListener(SlideInHideAnimation owner,View view){
		this.owner=owner;
		this.view=view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.handler.postDelayed(new HideRunnable(this), 3000);
		super.onAnimationEnd(animation);
	}
}
