/*
 * Caches the views of one VipShopAdapter row, an icon, title, subtitle, button, container, scroll
 * list and badge, with a reference back to that adapter.
 */
package com.ixravel.syrifen.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.view.ScrollListView;

class ScrollViewHolder {
	
	final VipShopAdapter owner;
	
	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	Button actionButton;
	LinearLayout container;
	ScrollListView listView;
	ImageView badgeView;
	
	ScrollViewHolder (VipShopAdapter owner) {
		this.owner = owner;
	}
	
}
