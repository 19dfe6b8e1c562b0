package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the pinned header only after the list has scrolled.
 */
class PersonalScrollListener implements AbsListView.OnScrollListener {
    final PersonalActivity activity;

    PersonalScrollListener(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem is the first visible position, so the header appears once row 0 is scrolled off and
        // hides again at the top.
        if (firstVisibleItem >= 1) {
            activity.headerLayout.setVisibility(View.VISIBLE);
        } else {
            activity.headerLayout.setVisibility(View.GONE);
        }
    }
}
