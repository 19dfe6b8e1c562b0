/*
 * Caches the views of one rank_item row, found once at inflation and reused through the view tag.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class RankViewHolder {
	public TextView rankView;
	public CircleImageView avatarView;
	public TextView nameView;
	public TextView shortNameView;
	public TextView detailView;
	public ImageView levelIconView;
}
