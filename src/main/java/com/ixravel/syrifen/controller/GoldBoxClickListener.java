/*
 * Handles a tap on the gold box. Before the countdown ends it shows a toast saying the time is not
 * up and the box cannot open yet. After that it shows the loading dialog and asks the room's MORE
 * module to load room status.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.tools.ToastHelper;

class GoldBoxClickListener implements View.OnClickListener {
	final RoomMorePanelController controller;

	GoldBoxClickListener(RoomMorePanelController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (!controller.boxExpired) {
			new ToastHelper(controller.getActivity(), "时间未到，无法开启宝箱").show();
		} else {
			if (!controller.loadingDialog.isShowing()) {
				controller.loadingDialog.show();
			}
			controller.getMoreManager().loadRoomStatus();
		}
	}

}
