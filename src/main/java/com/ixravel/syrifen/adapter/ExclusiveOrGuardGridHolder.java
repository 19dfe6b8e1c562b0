/*
 * Holds a grid cell's icon and name views and the adapter that built it.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExclusiveOrGuardGridHolder {
	ImageView iconView;
	TextView nameView;
	final ExclusiveOrGuardGridAdapter owner;

	ExclusiveOrGuardGridHolder(ExclusiveOrGuardGridAdapter adapter) {
		owner = adapter;
	}
}
