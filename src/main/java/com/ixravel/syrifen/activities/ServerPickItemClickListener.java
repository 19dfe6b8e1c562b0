/*
 * Logs in with the server entry the user tapped: hides the dialog's header, dismisses the dialog,
 * shows the loading dialog and passes that entry's url to loginByUid.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

import com.syrifen.view.CountdownDialog;

import java.util.List;

class ServerPickItemClickListener implements AdapterView.OnItemClickListener {
	final PhoneLogin activity;
	final CountdownDialog dialog;
	final List<ServerInfo> list;
	
	ServerPickItemClickListener(PhoneLogin activity, CountdownDialog dialog, List<ServerInfo> list) {
		this.activity = activity;
		this.dialog = dialog;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.headerView.setVisibility(View.GONE);
		// If remainingSeconds is still positive here, a dismiss listener that checks it, like
		// ServerPickDismissListener, starts no second login.
		dialog.dismiss();
		activity.loadingDialog.show();
		activity.loginByUid(list.get(position).url);
	}
}
