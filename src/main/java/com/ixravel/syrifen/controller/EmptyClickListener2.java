/*
 * Does nothing when clicked; setting it on the rank panel makes that view clickable, so taps on it
 * are consumed.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
	final RoomMorePanelController controller;

	EmptyClickListener2(RoomMorePanelController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {

	}

}
