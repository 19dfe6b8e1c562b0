/*
 * Click listener that forwards every click, on whichever view it is attached to, to the activity's
 * hideGiftView.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    ToggleClickListener(LiveActivity activity) {
        this.liveActivity = activity;

    }

    @Override
    public void onClick(View view) {
        this.liveActivity.hideGiftView();
    }


    final LiveActivity liveActivity;

}
