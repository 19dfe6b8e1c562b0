/*
 * Button handler whose only action on click is to dismiss the dialog it was built with.
 */
package com.syrifen.view;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ShowSubmitDialog owner;
	
	final Dialog dialog;
	
	DismissClickListener(ShowSubmitDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
