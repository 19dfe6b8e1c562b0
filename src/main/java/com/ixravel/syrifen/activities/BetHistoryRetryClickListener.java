/*
 * Retries the first history load from the network error view.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.ixravel.syrifen.tools.NetworkUtils;

class BetHistoryRetryClickListener implements View.OnClickListener {

    final BetHistoryActivity activity;

    BetHistoryRetryClickListener(BetHistoryActivity bettinghistoryactivity) {
        super();
        activity = bettinghistoryactivity;
    }

    @Override
    public void onClick(View view) {
        // Content is shown before the network check. With no network the error view comes back at
        // once; otherwise loadRecords runs, and its response handler decides what is shown next.
        activity.networkErrorView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.loadRecords();
            return;
        } else {
            activity.contentView.setVisibility(View.GONE);
            activity.networkErrorView.setVisibility(View.VISIBLE);
            return;
        }
    }
}
