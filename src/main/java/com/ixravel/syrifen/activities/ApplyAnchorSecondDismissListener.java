/*
 * Resets the family selector's arrow to the downward drawable each time the family popup closes,
 * keeping the arrow in step with the popup's state.
 */
package com.ixravel.syrifen.activities;

import android.widget.PopupWindow;

import com.ixravel.syrifen.R;

class ApplyAnchorSecondDismissListener implements PopupWindow.OnDismissListener {

    final ApplyAnchorActivity activity;

    ApplyAnchorSecondDismissListener(ApplyAnchorActivity applyAnchorActivity) {
        super();
        activity = applyAnchorActivity;
    }

    @Override
    public void onDismiss() {
        activity.familyArrow.setImageResource(R.drawable.arrow_down);
    }
}
