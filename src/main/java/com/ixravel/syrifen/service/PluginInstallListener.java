/*
 * Dialog button listener that, for an AlertDialog, asks the UnionPay assistant to install its
 * payment plugin using the host's context.
 */
package com.ixravel.syrifen.service;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

class PluginInstallListener implements DialogInterface.OnClickListener {
	final PayDialogHost host;

	PluginInstallListener(final PayDialogHost host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog instanceof AlertDialog) {
			UPPayAssistEx.installUPPayPlugin(host.context);
		}
	}
}
