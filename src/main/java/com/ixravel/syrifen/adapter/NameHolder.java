/*
 * Pairs a name TextView with the ListItemAdapter passed to its constructor.
 */
package com.ixravel.syrifen.adapter;

import android.widget.TextView;

public class NameHolder {
    TextView nameView;
    final ListItemAdapter owner;

    public NameHolder(ListItemAdapter listItemAdapter) {
        this.owner = listItemAdapter;
    }


}
