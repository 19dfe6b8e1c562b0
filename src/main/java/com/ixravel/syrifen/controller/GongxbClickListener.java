/*
 * Opens the rank panel by adding it to the activity surface and marking it shown, so removeOverlay
 * can take it off later. It then shows the loading dialog, checks the first tab and requests rank
 * type "4" with "10" entries.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.R;

class GongxbClickListener implements View.OnClickListener {
	final RoomMorePanelController controller;

	GongxbClickListener(RoomMorePanelController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {

		controller.getActivity().surface.addView(controller.panelView);
		controller.panelShown = true;
		if (!controller.loadingDialog.isShowing()) {
			controller.loadingDialog.show();
		}
		controller.tabGroup.check(R.id.radio0);
		controller.getMoreManager().loadBangRank("4", "10");
	}

}
