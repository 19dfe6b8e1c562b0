package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.TextView;

/**
 * Row view cache tied to an ItemListAdapter. It holds views only, no data.
 */
class ViewHolder2 {
    final ItemListAdapter outer;
    TextView nameView;
    TextView timeView;
    TextView countView;
    View rootView;

    ViewHolder2(ItemListAdapter outer) {
        this.outer = outer;
    }
}
