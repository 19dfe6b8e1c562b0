/*
 * Closes PhoneLogin's loading dialog the moment the dialog this listener is set on appears, so it
 * does not stay on top.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class PhoneLoginShowListener implements DialogInterface.OnShowListener {
	final PhoneLogin activity;
	
	PhoneLoginShowListener(PhoneLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		activity.loadingDialog.dismiss();
	}
}
