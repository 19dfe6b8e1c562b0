/*
 * On click, hides the square screen's guide content and records in preferences, under the
 * squareItemGuide key, that it has been dismissed.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class SquareGuideClickListener implements View.OnClickListener {

    final SquareActivity activity;

    SquareGuideClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.contentContainer.setVisibility(View.GONE);
        activity.prefsEditor.putBoolean("squareItemGuide", true);
        // commit writes synchronously, so the flag is stored before the click returns.
        activity.prefsEditor.commit();

    }

}
