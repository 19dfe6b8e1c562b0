/*
 * Caches one gift cell's icon, name, price, count and tag views.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder {
	ImageView iconView;
	TextView nameView;
	TextView priceView;
	TextView countView;
	TextView tagView;// 促销标签
}
