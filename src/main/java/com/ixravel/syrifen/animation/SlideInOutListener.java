/*
 * When the slide-in ends, posts a SlideOutRunnable on the owner's handler to run 3000 ms later;
 * startX is kept so the slide-out covers the same distance leftward.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SlideInOutListener extends AnimatorListenerAdapter{

	final View view;
	final SlideInOutAnimation owner;
	final int startX;
	
	SlideInOutListener(SlideInOutAnimation owner,View view, int startX){
		this.owner=owner;
		this.view=view;
		this.startX=startX;
	}
	@Override
	public void onAnimationEnd(Animator animation) { 
		owner.handler.postDelayed(new SlideOutRunnable(this), 3000);
		super.onAnimationEnd(animation);
	}
	
	
}
