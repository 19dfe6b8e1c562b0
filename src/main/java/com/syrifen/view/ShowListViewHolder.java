/*
 * Caches the name, price and buy-button views of one show row so a recycled row skips the lookups.
 */
package com.syrifen.view;

import android.widget.Button;
import android.widget.TextView;

class ShowListViewHolder {

	final ShowSubmitDialog owner;
	
	TextView nameView;
	
	TextView priceView;
	
	Button buyButton;
	
	ShowListViewHolder(ShowSubmitDialog owner) {
		this.owner = owner;
	}
}
