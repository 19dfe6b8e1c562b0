/*
 * Holds a list row's avatar and description views and the adapter that built it.
 */
package com.ixravel.syrifen.adapter;

import android.widget.TextView;

import com.syrifen.view.CircleImageView;

class ExclusiveOrGuardHolder {
	CircleImageView avatarView;
	TextView descView;

	final ExclusiveOrGuardAdapter owner;

	ExclusiveOrGuardHolder(ExclusiveOrGuardAdapter adapter) {
		owner = adapter;
	}
}
