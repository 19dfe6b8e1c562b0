package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.TextView;

/**
 * Row view cache tied to an LiveDataAdapter. It holds views only, no data.
 */
class ViewHolder2 {
    final LiveDataAdapter outer;
    TextView nameView;
    TextView timeView;
    TextView countView;
    View rootView;

    ViewHolder2(LiveDataAdapter outer) {
        this.outer = outer;
    }
}
