/*
 * Click listener that closes its dialog on any click; the factory it stores is not read.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener{
	final DialogFactory factory;
	final Dialog dialog;

	CloseDialogListener(DialogFactory factory, Dialog dialog) {
		this.factory = factory;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
