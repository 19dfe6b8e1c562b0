/*
 * Runnable that detaches the listener's floating label from the room activity's animation layer,
 * reaching the activity through the listener's SicBoController.
 */
package com.ixravel.syrifen.controller;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

class FloatTextRemover implements Runnable {
	@Override
	public void run() {
		((PhoneBaseRoomActivity) owner.owner.getActivity()).mAnimationLayout
				.removeView(owner.view);
	}

	final FloatTextAnimationListener owner;

	FloatTextRemover(FloatTextAnimationListener l) {
		owner = l;
	}
}
