/*
 * Keeps a duration cell's check box in its view tag for reuse.
 */
package com.ixravel.syrifen.adapter;

import android.widget.CheckBox;

class DurationHolder {
    final DurationAdapter adapter;
    CheckBox checkBox;

    DurationHolder(DurationAdapter adapter) {
        this.adapter = adapter;
    }
}
