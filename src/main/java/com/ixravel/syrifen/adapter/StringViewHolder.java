/*
 * Wraps one string row, finding its R.id.text view once at construction so StringListAdapter can
 * fill it on each bind.
 */
package com.ixravel.syrifen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixravel.syrifen.R;

class StringViewHolder extends RecyclerView.ViewHolder {
    TextView label;
    final StringListAdapter owner;

    public StringViewHolder(StringListAdapter owner, View v) {
        super(v);
        this.owner = owner;
        this.label = (TextView) v.findViewById(R.id.text);
    }
}
