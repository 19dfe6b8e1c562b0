/*
 * Click handler that removes the more panel from the activity's surface and clears panelShown so
 * that the controller treats the panel as closed.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;

class TipCloseClickListener implements View.OnClickListener {
	final RoomMorePanelController owner;
	TipCloseClickListener(RoomMorePanelController controller) {
		owner = controller;
	}
	@Override
	public void onClick(View v) {
		((PhoneBaseRoomActivity) owner.getActivity()).surface.removeView(owner.panelView);
		owner.panelShown = false;
	}
}
