/*
 * Caches one ranking row's rank, name, total, avatar and footer views for reuse.
 */
package com.ixravel.syrifen.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class BangUserViewHolder {
	TextView rankView;
	TextView nameView;
	TextView totalView;
	CircleImageView avatarView;
	LinearLayout footerLayout;
	
}
