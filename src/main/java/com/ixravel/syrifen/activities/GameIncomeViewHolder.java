/*
 * Caches the date, remark and cash text views of one income row, kept as that row view's tag by
 * GameIncomeAdapter.
 */
package com.ixravel.syrifen.activities;

import android.widget.TextView;

class GameIncomeViewHolder {
    final GameIncomeAdapter adapter;
    TextView titleView;
    TextView remarkView;
    TextView cashView;

    GameIncomeViewHolder(GameIncomeAdapter adapter) {
        this.adapter = adapter;
    }
}
