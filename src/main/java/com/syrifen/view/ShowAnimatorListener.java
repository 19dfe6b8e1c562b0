/*
 * Animator listener that shows the gift dialog's glow view when the animation starts. When the
 * animation ends it starts the dialog's exit animator, chaining the show into the exit.
 */
package com.syrifen.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ShowAnimatorListener implements Animator.AnimatorListener{

	GiftAnimationDialog panel;
	ShowAnimatorListener(GiftAnimationDialog panel){
		this.panel = panel;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		panel.exitAnimator.start();
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
		
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		panel.glowView.setVisibility(View.VISIBLE);
	}
	
}
