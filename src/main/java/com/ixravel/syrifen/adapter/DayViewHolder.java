package com.ixravel.syrifen.adapter;

import android.widget.CheckBox;

/**
 * View holder caching the checkbox of one day-grid cell.
 */
class DayViewHolder {
    CheckBox checkBox;
}
