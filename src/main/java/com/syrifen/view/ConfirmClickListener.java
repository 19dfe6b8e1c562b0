/*
 * Confirm-button handler: on click it calls the owner's submitShow and then dismisses the dialog
 * it was built with.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final ShowSubmitDialog owner;
	
	final Dialog dialog;
	
	ConfirmClickListener(ShowSubmitDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		owner.submitShow();
		dialog.dismiss();
	}
}
