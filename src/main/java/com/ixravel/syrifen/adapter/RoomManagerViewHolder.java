/*
 * Looks up a manager cell's level icon, avatar, name and selection mark once, when the cell is
 * inflated. RoomManagerAdapter.bindView can then set them on each reuse without findViewById.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.syrifen.view.CircleImageView;

class RoomManagerViewHolder {
	ImageView levelIcon;
	CircleImageView avatar;
	TextView nameView;
	ImageView selectedMark;
	public RoomManagerViewHolder(View convertView) {
		levelIcon = (ImageView) convertView
				.findViewById(R.id.richer_level_icon);
		avatar = (CircleImageView) convertView.findViewById(R.id.manager_avatar);
		nameView = (TextView) convertView
				.findViewById(R.id.manager_name);
		selectedMark = (ImageView) convertView
				.findViewById(R.id.manager_selected_mark);
	}
}
