/*
 * On a tap, resets the live screen's options for "audience", moves the pager to page index 2 and
 * turns the normal tab's text black.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class AudienceTabClickListener implements View.OnClickListener {
    final LiveActivity activity;

    AudienceTabClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initializeOptions("audience");
        activity.audiencePager.setCurrentItem(2);
        activity.normalTabText.setTextColor(activity.getResources().getColor(
                com.ixravel.syrifen.R.color.base_color_text_black));
    }

};
