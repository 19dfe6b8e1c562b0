/*
 * Hides the room's function panel once its slide-out animation finishes.
 */
package com.ixravel.syrifen.controller;

import android.view.View;
import android.view.animation.Animation;

class HideFunctionViewAnimationListener implements Animation.AnimationListener {

	final PhoneRoomController owner;

	HideFunctionViewAnimationListener(PhoneRoomController controller) {
		this.owner = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Set only at animation end, so the panel stays visible while the out animation plays.
		owner.getActivity().allFunctionView.setVisibility(View.GONE);
	}
}
