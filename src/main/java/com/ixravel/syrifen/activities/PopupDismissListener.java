/*
 * Clears the activity's giftCountPopup reference once the popup closes, so null checks treat it as
 * closed.
 */
package com.ixravel.syrifen.activities;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LiveActivity activity;

    PopupDismissListener(LiveActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
        activity.giftCountPopup = null;
    }
}
