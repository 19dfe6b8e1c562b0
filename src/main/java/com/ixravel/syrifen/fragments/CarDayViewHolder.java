/*
 * Caches the check box of one recycled duration row, so CarDayAdapter.getView does not have to
 * look it up again.
 */
package com.ixravel.syrifen.fragments;

import android.widget.CheckBox;

class CarDayViewHolder {
	CarDayViewHolder(CarDayAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final CarDayAdapter adapter;

	CheckBox checkBox;
}
