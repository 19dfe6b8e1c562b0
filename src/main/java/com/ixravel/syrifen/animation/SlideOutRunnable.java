/*
 * Moves the view from its resting place to -startX in 350 ms, so a 1080 px screen width ends at
 * -1080; SlideOutEndListener then hides it and calls the callback.
 */
package com.ixravel.syrifen.animation;

import com.nineoldandroids.animation.ObjectAnimator;

class SlideOutRunnable implements Runnable{

	final SlideInOutListener listener;
	
	SlideOutRunnable(SlideInOutListener listener){
		this.listener=listener;
	}
	
	@Override
	public void run() {
		final ObjectAnimator moveOut = ObjectAnimator.ofFloat(listener.view, "translationX",0,  -listener.startX).setDuration(350);
		moveOut.addListener(new SlideOutEndListener(this));
		moveOut.start();
	}
	
	
}
