/*
 * Caches one gift cell's child views so GiftListAdapter looks them up once.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder2 {
	ImageView icon;
	TextView nameView;
	TextView priceView;
	TextView tagView;
	TextView countView;
	View selector;
}
