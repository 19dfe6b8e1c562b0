/*
 * Sends message 111 to RankActivity's handler and saves the "rankTitle" flag as true, committing
 * it at once.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class RankTitleClickListener implements View.OnClickListener {

    final RankActivity activity;

    RankTitleClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(111);

        activity.prefsEditor.putBoolean("rankTitle", true);
        activity.prefsEditor.commit();
    }
}
