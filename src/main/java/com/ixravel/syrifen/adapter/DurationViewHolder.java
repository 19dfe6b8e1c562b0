/*
 * Holds one duration row's checkbox, plus the adapter that made it.
 */
package com.ixravel.syrifen.adapter;

import android.widget.CheckBox;

class DurationViewHolder {
	CheckBox checkBox;
	final DurationAdapter2 adapter;
	
	DurationViewHolder (DurationAdapter2 adapter){
		this.adapter = adapter;
	}
}
