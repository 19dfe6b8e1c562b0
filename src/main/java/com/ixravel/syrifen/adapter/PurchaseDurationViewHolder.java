/*
 * Holds the checkbox of one purchase duration row and the adapter that created it.
 */
package com.ixravel.syrifen.adapter;

import android.widget.CheckBox;

class PurchaseDurationViewHolder {
	CheckBox checkBox;
	final PurchaseDurationAdapter adapter;
	
	PurchaseDurationViewHolder (PurchaseDurationAdapter adapter){
		this.adapter = adapter;
	}
}
