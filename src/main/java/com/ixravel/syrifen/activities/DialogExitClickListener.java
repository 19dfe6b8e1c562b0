/*
 * On click, dismisses the given dialog first and then finishes MyAccountActivity, so the dialog is
 * closed before its owning screen goes away.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.view.View;

class DialogExitClickListener implements View.OnClickListener {
	
	final MyAccountActivity activity;
	final Dialog dialog;
	
	DialogExitClickListener(MyAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}

}
