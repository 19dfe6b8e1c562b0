/*
 * Load-more callback for the square list that hands the request to the activity's showDelayed with
 * argument 1.
 */
package com.ixravel.syrifen.activities;

import com.syrifen.view.ActionCallback;

class SquareLoadMoreListener implements ActionCallback {

    final SquareActivity activity;

    SquareLoadMoreListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.showDelayed(1);
    }

}
