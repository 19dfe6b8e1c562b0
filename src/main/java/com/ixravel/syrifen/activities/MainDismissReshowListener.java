/*
 * On dismiss, clears the activity's downloading flag and, while updating is true, shows the update
 * dialog again.
 */
package com.ixravel.syrifen.activities;

import android.content.DialogInterface;

class MainDismissReshowListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    MainDismissReshowListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onDismiss(DialogInterface p1) {
        // The flag is cleared before the reshow check, whether or not the dialog reappears.
        activity.downloading = false;
        if (activity.updating) {
            activity.updateDialog.show();
        }
    }

}
