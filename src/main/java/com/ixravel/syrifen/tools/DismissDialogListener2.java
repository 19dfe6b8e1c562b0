/*
 * Click listener that dismisses its dialog on any click; the factory reference it keeps is not
 * used here.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener{
	
	final DialogFactory factory;
	final Dialog dialog;

	DismissDialogListener2(DialogFactory factory, Dialog dialog) {
		this.factory = factory;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}
