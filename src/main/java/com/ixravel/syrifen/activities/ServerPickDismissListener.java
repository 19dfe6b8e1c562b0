/*
 * When the server-pick CountdownDialog closes with remainingSeconds at zero or below, shows the
 * loading dialog and logs in with the first list entry. A dismissal with time still left, such as
 * after an item click, does nothing here.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

import com.syrifen.view.CountdownDialog;

import java.util.List;

class ServerPickDismissListener implements DialogInterface.OnDismissListener {
	final PhoneLogin activity;
	final CountdownDialog dialog;
	final List<ServerInfo> list;
	
	ServerPickDismissListener(PhoneLogin activity, CountdownDialog dialog, List<ServerInfo> list) {
		this.activity = activity;
		this.dialog = dialog;
		this.list = list;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog.remainingSeconds <= 0) {
			activity.loadingDialog.show();
			activity.loginByUid(list.get(0).url);
		}
	}
}
