package com.ixravel.syrifen.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The confirm button of LiveHelper.showAlertDialog: closes the alert unless its activity is
 * already gone.
 */
class DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final Activity context;

	DialogDismissListener(Dialog dialog, Activity context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing() && !context.isFinishing()) {
			dialog.dismiss();
		}
	}
}
