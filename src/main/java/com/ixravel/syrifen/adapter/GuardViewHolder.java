/*
 * Caches a guard grid cell's views, so GuardGridAdapter looks them up only when the cell is first
 * inflated.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class GuardViewHolder {
    CircleImageView avatarView;
    CircleImageView emptyMarkView;
    ImageView guardIcon;
    ImageView richerIcon;
    ImageView vipIcon;
    TextView nickView;
}
