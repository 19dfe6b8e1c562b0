/*
 * Hides the given layout on click and has squareFragment mark its tab guide as shown.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.LinearLayout;

class DismissLayoutListener implements View.OnClickListener {

    final MainActivity activity;
    final LinearLayout layout;

    DismissLayoutListener(MainActivity a, LinearLayout l) {
        activity = a;
        layout = l;
    }

    @Override
    public void onClick(View p1) {
        // GONE also removes the layout from the arrangement, so neighboring views take over its
        // space.
        layout.setVisibility(View.GONE);
        activity.squareFragment.markTabGuideShown();
    }
}
