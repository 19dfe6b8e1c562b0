package com.ixravel.syrifen.adapter;

import android.widget.TextView;

/**
 * Caches one result row's three text views for recycled rows.
 */
class SicBoResultHolder {
    TextView nickname;
    TextView stake;
    TextView payout;
}
