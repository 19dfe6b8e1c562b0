/*
 * Caches the six child views of one shop row. TreasureAdapter.getView fills them once when the row
 * is inflated and reads them back from the row's tag when the row is reused.
 */
package com.ixravel.syrifen.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.view.RoundCornerProgressBar;

class ViewHolder {
    ImageView cover;
    TextView title;
    TextView percent;
    RoundCornerProgressBar progressBar;
    Button button;
    ImageView badge;

    final TreasureAdapter adapter;

    ViewHolder(TreasureAdapter treasureAdapter) {
        this.adapter = treasureAdapter;
    }
}
