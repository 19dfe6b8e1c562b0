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
		// INVISIBLE keeps the view's layout space. The callback stored by SlideInOutAnimation must
		// be set by now.
		runnable.listener.view.setVisibility(View.INVISIBLE);
		runnable.listener.owner.callback.onFinish();
		
	}
	
}
