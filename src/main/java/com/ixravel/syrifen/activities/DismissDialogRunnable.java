/*
 * When run, asks SicBoGameActivity to dismiss its managed dialog with id 1, so the dismissal can
 * be posted to run later.
 */
package com.ixravel.syrifen.activities;

class DismissDialogRunnable implements Runnable {

    final SicBoGameActivity activity;

    DismissDialogRunnable(SicBoGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog(1);
    }

}
