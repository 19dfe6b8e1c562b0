/*
 * Restores the closed header image when the ranking type popup closes, undoing the image change
 * made by RankDropdownClickListener.
 */
package com.ixravel.syrifen.activities;

import android.widget.PopupWindow;

import com.ixravel.syrifen.R;

class RankDropdownDismissListener implements PopupWindow.OnDismissListener {

    final RankActivity activity;

    RankDropdownDismissListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.headerImage.setImageResource(R.drawable.rank_header_image);
    }
}
