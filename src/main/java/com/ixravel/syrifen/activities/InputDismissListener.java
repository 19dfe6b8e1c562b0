/*
 * Runs when a popup window is dismissed. It rebuilds rankButton's text as rankTitle followed by
 * radioPrefixSpan, replacing the suffix span that ShowPopupClickListener sets when it shows the
 * rank popup.
 */
package com.ixravel.syrifen.activities;

import android.widget.PopupWindow;

class InputDismissListener implements PopupWindow.OnDismissListener {


    InputDismissListener(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }


    @Override
    public void onDismiss() {
        activity.rankButton.setText(activity.rankTitle);
        activity.rankButton.append(activity.radioPrefixSpan);
    }


    final LiveActivity activity;
}
