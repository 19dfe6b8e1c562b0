/*
 * Progress dialog that keeps a reference to the PayDialogHost it was built for.
 */
package com.ixravel.syrifen.service;

import android.app.ProgressDialog;
import android.content.Context;

class LoadingDialog extends ProgressDialog {
	final PayDialogHost host;

	LoadingDialog(final PayDialogHost host, Context context) {
		super(context);
		this.host = host;
	}

}
