/*
 * Remove action for a poster cell: it calls applyPoster for this position, hides the cell's
 * container and clears the activity's selection.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class PosterRemoveListener implements View.OnClickListener {

    final PosterGridAdapter adapter;
    final int position;
    final PosterViewHolder holder;

    PosterRemoveListener(PosterGridAdapter adapter, int position, PosterViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.applyPoster(position);
        holder.container.setVisibility(View.GONE);
        // -1 means no poster is selected, the same value PosterSelectListener uses.
        adapter.activity.selectedIndex = -1;
    }
}
