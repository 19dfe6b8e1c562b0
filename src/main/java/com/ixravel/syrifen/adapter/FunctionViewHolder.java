/*
 * Caches a function cell's icon and name views for recycled cells.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FunctionViewHolder {
	ImageView iconView;
	TextView nameView;
}
