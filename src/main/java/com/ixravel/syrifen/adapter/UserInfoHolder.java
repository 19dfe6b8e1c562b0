/*
 * Plain holder with no logic for the avatar, text, badge-row and icon views of one user row.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class UserInfoHolder {
	CircleImageView avatarView;
	TextView countView;
	TextView nameView;
	TextView rankView;
	LinearLayout badgeRow;
	TextView levelView;
	ImageView iconView;
}
