/*
 * Click listener that only dismisses the dialog it was built with; the stored factory reference is
 * never read here.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener{
	final DialogFactory factory;
	final Dialog dialog;

	CancelDialogListener(DialogFactory factory, Dialog dialog) {
		this.factory = factory;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
