/*
 * Hides iv_sicbopop and ignores any exception that the call throws.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class HideSicboPopupTask implements Runnable {
    final LiveActivity activity;

    HideSicboPopupTask(LiveActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            activity.iv_sicbopop.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }
}
