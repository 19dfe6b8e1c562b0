/*
 * Runnable that hides the room's sic bo tip image, swallowing any exception such as a failed
 * activity cast or a null view.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

class SicBoTipHider implements Runnable {
	final RoomMorePanelController owner;
	SicBoTipHider(RoomMorePanelController controller) {
		owner = controller;
	}
	@Override
	public void run() {
		try {
			((PhoneBaseRoomActivity) owner.getActivity()).mImageViewSicBoTip.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
}
