/*
 * Watches the search box and, when it becomes empty, switches the activity from search results
 * back to the recent-history view.
 */
package com.ixravel.syrifen.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SearchAnchorActivity activity;

    SearchTextWatcher(SearchAnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied box triggers any change; typing text leaves every view as it is.
        if (s.toString() == null || s.toString().equals("")) {
            activity.resultList.setVisibility(View.VISIBLE);
            activity.historyEmptyView.setVisibility(View.VISIBLE);
            activity.historyList.setVisibility(View.VISIBLE);
            activity.resultEmptyView.setVisibility(View.GONE);
            // resultList is pointed back at recentAdapter and searchResults is cleared, so old
            // results are not kept once the box is emptied.
            activity.resultList.setAdapter(activity.recentAdapter);
            activity.searchResults.clear();
        }
    }

}
