/*
 * Caches the four TextViews of one buy-list row so a recycled row skips findViewById.
 */
package com.syrifen.view;

import android.widget.TextView;

class BuyListViewHolder {

	final ShowSubmitDialog owner;
	
	TextView nameView;
	
	TextView nickView;
	
	TextView timeView;
	
	TextView statusView;
	
	BuyListViewHolder(ShowSubmitDialog owner) {
		this.owner = owner;
	}
}
