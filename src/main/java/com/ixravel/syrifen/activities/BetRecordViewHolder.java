/*
 * Caches the six views of one bet history row, so the adapter fills recycled rows without
 * repeating the findViewById lookups.
 */
package com.ixravel.syrifen.activities;

import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class BetRecordViewHolder {
    final BetRecordAdapter adapter;

    BetRecordViewHolder(BetRecordAdapter betRecordAdapter) {
        super();
        adapter = betRecordAdapter;
    }

    TextView periodView;
    TextView revealTimeView;
    CircleImageView avatarView;
    TextView nicknameView;
    TextView sourceView;
    TextView amountView;
}
