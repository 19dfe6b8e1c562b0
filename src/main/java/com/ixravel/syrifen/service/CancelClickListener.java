/*
 * Dialog button listener bound to a PayDialogHost; its click handler only tests whether the dialog
 * is an AlertDialog and does nothing else.
 */
package com.ixravel.syrifen.service;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final PayDialogHost host;

	CancelClickListener(final PayDialogHost host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog instanceof AlertDialog) {
		}
	}
}
