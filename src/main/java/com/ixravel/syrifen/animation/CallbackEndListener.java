/*
 * Forwards a BaseAnimation's AnimatorSet end event to the caller's OnFinishCallback, calling
 * onFinish each time the set ends.
 */
package com.ixravel.syrifen.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CallbackEndListener extends AnimatorListenerAdapter{

	final OnFinishCallback callback;
	final BaseAnimation owner;
	
	CallbackEndListener(BaseAnimation owner, OnFinishCallback callback){
		this.owner=owner;
		this.callback = callback;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// The callback must be non-null because it is called without a check.
		callback.onFinish();
		super.onAnimationEnd(animation);
	}
	
	
}
