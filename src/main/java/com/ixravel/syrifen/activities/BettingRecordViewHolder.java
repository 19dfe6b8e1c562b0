/*
 * Holds the four row views that BettingRecordAdapter.getView finds once and keeps as the row's
 * tag, so reused rows skip the lookups.
 */
package com.ixravel.syrifen.activities;

import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class BettingRecordViewHolder {

    final BettingRecordAdapter outer;
    public CircleImageView avatarView;
    public TextView nameText;
    public TextView countText;
    public TextView infoText;

    BettingRecordViewHolder(BettingRecordAdapter outer) {
        this.outer = outer;
    }
}
