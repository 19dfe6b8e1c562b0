/*
 * Flips the bet dialog between points and chat coins on each checkbox change and refreshes its
 * display, which also resets the count.
 */
package com.syrifen.view;

import android.widget.CompoundButton;

class PointCashToggleListener implements CompoundButton.OnCheckedChangeListener {

	private final TreasureBetDialog owner;

	PointCashToggleListener(TreasureBetDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.pointMode = !owner.pointMode;
		owner.refreshDisplay();
	}
}
