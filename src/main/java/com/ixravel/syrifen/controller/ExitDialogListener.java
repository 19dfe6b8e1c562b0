/*
 * Click handler for an exit dialog: it dismisses the dialog first, then finishes the chat
 * controller's activity.
 */
package com.ixravel.syrifen.controller;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {

	final Dialog dialog;
	final ChatController controller;

	ExitDialogListener(ChatController controller, Dialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		controller.getActivity().finish();
	}
}
