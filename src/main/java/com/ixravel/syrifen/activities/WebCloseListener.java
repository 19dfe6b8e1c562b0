/*
 * Click handler that calls WebActivity.finishOrGoHome rather than finishing the activity directly.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class WebCloseListener implements android.view.View.OnClickListener {
    final WebActivity activity;

    WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishOrGoHome();
    }
}
