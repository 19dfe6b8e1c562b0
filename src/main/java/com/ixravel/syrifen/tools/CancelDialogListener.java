package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;

/**
 * Negative button of the confirm dialog; it only dismisses and calls nothing else.
 */
class CancelDialogListener implements View.OnClickListener{
	final DialogFactory Dialog;
	final Dialog dialog;

	CancelDialogListener(DialogFactory dialog2, Dialog dialog) {
		this.Dialog = dialog2;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
