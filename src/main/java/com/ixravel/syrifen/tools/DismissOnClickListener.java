/*
 * Click listener that dismisses the dialog it was built with; the stored factory is never read in
 * this class.
 */
package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener{
	
	final DialogFactory factory;
	final Dialog dialog;

	DismissOnClickListener(DialogFactory factory, Dialog dialog) {
		this.factory = factory;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}
