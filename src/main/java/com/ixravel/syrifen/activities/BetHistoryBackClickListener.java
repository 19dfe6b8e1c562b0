/*
 * Closes the bet history screen when its back control is tapped, so the screen beneath it shows
 * again.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class BetHistoryBackClickListener implements View.OnClickListener {

    final BetHistoryActivity activity;

    BetHistoryBackClickListener(BetHistoryActivity bettinghistoryactivity) {
        super();
        activity = bettinghistoryactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
