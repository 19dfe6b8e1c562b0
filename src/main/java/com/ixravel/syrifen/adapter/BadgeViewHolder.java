/*
 * Caches a badge cell's icon view so recycled cells skip findViewById.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;

class BadgeViewHolder{
	
	ImageView iconView;
	final BadgeAdapter adapter;

	BadgeViewHolder(BadgeAdapter adapter) {
		this.adapter = adapter;
	}
}
