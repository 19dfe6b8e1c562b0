/*
 * Shows the share popup directly above the share button, centred on it. measure(0, 0) sizes the
 * menu before it is shown; the popup's x is buttonX − menuWidth/2 + buttonWidth/2 and its y is
 * buttonY − menuHeight.
 */
package com.ixravel.syrifen.controller;

import android.view.Gravity;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final RoomMorePanelController controller;

	ShareClickListener(RoomMorePanelController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		int[] location = new int[2];
		controller.getActivity().mButtonShare.getLocationInWindow(location);
		controller.shareMenuView.measure(0, 0);
		controller.sharePopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-controller.shareMenuView.getMeasuredWidth()/2+controller.getActivity().mButtonShare.getMeasuredWidth()/2, location[1]-controller.shareMenuView.getMeasuredHeight());
	}

}
