/*
 * Resets the city selector's arrow to the downward drawable each time the city popup closes,
 * whatever closed it, so the arrow matches the closed state.
 */
package com.ixravel.syrifen.activities;

import android.widget.PopupWindow;

import com.ixravel.syrifen.R;

class ApplyAnchorPopupDismissListener implements PopupWindow.OnDismissListener {

    final ApplyAnchorActivity activity;

    ApplyAnchorPopupDismissListener(ApplyAnchorActivity applyAnchorActivity) {
        super();
        activity = applyAnchorActivity;
    }

    @Override
    public void onDismiss() {
        activity.cityArrow.setImageResource(R.drawable.arrow_down);
    }
}
