/*
 * Resets the gift count text to "1" and dismisses the count popup if one is open; the null check
 * covers a popup already cleared on dismissal.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class ResetCountClickListener implements View.OnClickListener {
    final LiveActivity activity;

    ResetCountClickListener(LiveActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.giftCountText.setText("1");
        if (activity.giftCountPopup != null) {
            activity.giftCountPopup.dismiss();
        }
    }
}
