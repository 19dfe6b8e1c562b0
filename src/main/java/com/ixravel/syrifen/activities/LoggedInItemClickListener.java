/*
 * Handles a tap on a userListDialog entry. It hides the dialog's header view, shows the loading
 * dialog, dismisses the user list dialog and selects the url of the ServerInfo at the tapped
 * position.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class LoggedInItemClickListener implements AdapterView.OnItemClickListener {
    final List list;
    final MyLoggedInActivity activity;

    LoggedInItemClickListener(MyLoggedInActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.userListDialog.headerView.setVisibility(View.GONE);
        this.activity.loadingDialog.show();

        this.activity.userListDialog.dismiss();

        // position indexes the same list handed to the constructor, so that list must match the
        // items shown.
        this.activity.selectServer(((ServerInfo) this.list.get(position)).url);
    }
}
