/*
 * Groups references to the child views of one chat row, from avatar to timestamp, in a
 * package-private holder.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class ChatRowHolder {
    CircleImageView avatarView;
    ImageView badgeView;
    TextView nameView;
    TextView countView;
    ImageView levelIcon;
    LinearLayout container;
    TextView timeView;
}
