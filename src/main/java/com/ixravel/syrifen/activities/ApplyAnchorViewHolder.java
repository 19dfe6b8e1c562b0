/*
 * Caches the title text view of one list row so a recycled row needs no fresh lookup.
 */
package com.ixravel.syrifen.activities;

import android.widget.TextView;

class ApplyAnchorViewHolder {

    final ApplyAnchorList owner;
    TextView titleView;

    ApplyAnchorViewHolder(ApplyAnchorList applyAnchorList) {
        super();
        owner = applyAnchorList;
    }
}
