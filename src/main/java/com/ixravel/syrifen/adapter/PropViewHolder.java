package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder caching the icon, name, expiry, count or description label, and badge of one prop
 * row.
 */
class PropViewHolder {
    ImageView icon;
    TextView nameText;
    TextView expireText;
    TextView countText;
    ImageView badgeIcon;
}
