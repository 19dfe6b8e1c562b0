/*
 * When userListDialog is dismissed with remainingSeconds at zero or below, it shows the loading
 * dialog and selects the url of the first ServerInfo in the list. A dismissal with seconds left
 * does nothing.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

import java.util.List;

class LoggedInDialogDismissListener implements DialogInterface.OnDismissListener {
    final List list;
    final MyLoggedInActivity activity;

    LoggedInDialogDismissListener(MyLoggedInActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (this.activity.userListDialog.remainingSeconds <= 0) {
            this.activity.loadingDialog.show();

            // The list must hold at least one ServerInfo, or get(0) throws.
            this.activity.selectServer(((ServerInfo) this.list.get(0)).url);
        }
    }
}
