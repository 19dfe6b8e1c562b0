/*
 * Holds the views of one poster grid cell; PosterRemoveListener hides its container when the
 * poster is removed.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PosterViewHolder {

    final PosterGridAdapter adapter;

    ImageView image;
    TextView titleView;
    TextView detailView;
    View container;
    TextView extraView;

    PosterViewHolder(PosterGridAdapter adapter) {
        this.adapter = adapter;
    }
}
