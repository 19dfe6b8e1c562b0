/*
 * Alert dialog that keeps a reference to the PayDialogHost it was built for.
 */
package com.ixravel.syrifen.service;

import android.app.AlertDialog;
import android.content.Context;

class PluginAlertDialog extends AlertDialog {
	final PayDialogHost host;

	PluginAlertDialog(final PayDialogHost host, Context context) {
		super(context);
		this.host = host;
	}
}
