package com.ixravel.syrifen.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the room's function panel as its entry animation starts, so the panel is seen sliding in.
 */
class ShowFunctionViewAnimationListener implements Animation.AnimationListener {

	final PhoneRoomController owner;

	ShowFunctionViewAnimationListener(PhoneRoomController controller) {
		this.owner = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.getActivity().allFunctionView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}
}
