/*
 * Closes the ranking screen's empty-state overlay, removing its child views, and records true
 * under the "rank" preference.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class RankCloseClickListener implements View.OnClickListener {

    final RankActivity activity;

    RankCloseClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyContainer.setVisibility(View.GONE);
        activity.emptyContainer.removeAllViews();

        // save prefs
        activity.prefsEditor.putBoolean("rank", true);
        // commit writes synchronously, so the flag is stored before the click returns.
        activity.prefsEditor.commit();
    }
}
