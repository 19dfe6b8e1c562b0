/*
 * Toggles which grid poster is selected, stored as selectedIndex on the activity, then redraws the
 * grid so cells reflect the new choice.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class PosterSelectListener implements View.OnClickListener {

    final PosterGridAdapter adapter;
    final int position;

    PosterSelectListener(PosterGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A poster with isUsed 1 cannot be selected, and tapping the selected poster again clears
        // it. For example, with selectedIndex 3, tapping 3 gives -1 and tapping 5 gives 5.
        if (adapter.activity.posters.get(position).getIsUsed() == 1) {
            adapter.activity.selectedIndex = -1;
        } else if (position != adapter.activity.selectedIndex) {
            adapter.activity.selectedIndex = position;
        } else {
            adapter.activity.selectedIndex = -1;
        }

        adapter.notifyDataSetChanged();
    }
}
