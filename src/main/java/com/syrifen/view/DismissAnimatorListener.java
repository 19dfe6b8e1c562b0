/*
 * Animator listener that, when its animation ends, hides the gift dialog's glow view and dismisses
 * the dialog; the start, repeat and cancel callbacks do nothing.
 */
package com.syrifen.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class DismissAnimatorListener implements Animator.AnimatorListener{
	
	GiftAnimationDialog panel;
	DismissAnimatorListener(GiftAnimationDialog panel){
		this.panel = panel;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		panel.glowView.setVisibility(View.INVISIBLE);
		panel.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
		
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		
	}
	
}
