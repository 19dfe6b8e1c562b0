/*
 * Passes a click on the attached view to WelcomeActivity.checkLocationService, and leaves the
 * check itself to the activity.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {

	private final WelcomeActivity activity;

	WelcomeClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkLocationService();
	}
	
}
