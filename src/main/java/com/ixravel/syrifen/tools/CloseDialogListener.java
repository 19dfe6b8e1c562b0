package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;

/**
 * Negative button of the recharge dialog; it dismisses without opening anything.
 */
class CloseDialogListener implements View.OnClickListener{
	final DialogFactory Dialog;
	final Dialog dialog;

	CloseDialogListener(DialogFactory dialog2, Dialog dialog) {
		this.Dialog = dialog2;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
