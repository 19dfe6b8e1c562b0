/*
 * Passes the list's load-more callback on to the activity, which it reaches through the first-page
 * response handler that installed this listener.
 */
package com.ixravel.syrifen.activities;

import com.syrifen.view.AudienceLoadListener;

class BetHistoryRefreshListener implements AudienceLoadListener {
    BetHistoryRefreshListener(BetHistoryResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    final BetHistoryResponseHandler responseHandler;

    @Override
    public void onLoadMore() {
        responseHandler.activity.loadRecordsWithoutSession();
    }
}
