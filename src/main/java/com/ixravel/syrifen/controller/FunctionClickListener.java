/*
 * Sends a click on the chat-screen function icon to the controller's function dispatch with the
 * selected function's id, and ignores the click while no function is selected.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

class FunctionClickListener implements View.OnClickListener {
	final RoomMorePanelController controller;

	FunctionClickListener(RoomMorePanelController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.selectedFunction != null) {
			controller.onFunctionClicked(controller.selectedFunction.getFuncId());
		}

	}

}
