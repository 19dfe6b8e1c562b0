/*
 * Caches one follow row's avatar, name and follow button, so getView skips repeated view lookups.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.view.DrawableCenterTextView;

class FollowViewHolder {
	ImageView avatarView;
	TextView nameView;
	DrawableCenterTextView followButton;
}
