/*
 * Opens the ranking type popup below the clicked view and switches the header image to its open
 * state; RankDropdownDismissListener switches it back.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.ixravel.syrifen.R;

class RankDropdownClickListener implements View.OnClickListener {

    final RankActivity activity;

    RankDropdownClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePopup();
        // The popup is placed 10 pixels below the anchor view.
        activity.typePopup.showAsDropDown(v, 0, 10);
        activity.headerImage.setImageResource(R.drawable.rank_header_image_open);
    }
}
