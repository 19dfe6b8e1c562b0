package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SlideOutEndListener extends AnimatorListenerAdapter{

	SlideOutRunnable runnable;

	SlideOutEndListener(SlideOutRunnable runnable){
		this.runnable=runnable;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// INVISIBLE keeps the view's layout space. The callback stored by SlideInOutAnimation may
		// not have been set.
		runnable.listener.view.setVisibility(View.INVISIBLE);
		if (runnable.listener.owner.callback != null) {
			runnable.listener.owner.callback.onFinish();
		}
		
	}
	
}
