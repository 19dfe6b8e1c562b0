/*
 * Caches a user row's avatar, name and badge-row views, stored as the row's tag.
 */
package com.ixravel.syrifen.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class AdminUserHolder {
	CircleImageView avatarView;
	TextView nameView;
	LinearLayout badgeRow;
}
