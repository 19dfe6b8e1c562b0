package com.ixravel.syrifen.adapter;

import android.view.View;

/**
 * Removes the image at the captured position and redraws the grid, which shifts later images down
 * by one.
 */
class RemoveImageListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    RemoveImageListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.images.remove(position);
        adapter.notifyDataSetChanged();
    }
}
