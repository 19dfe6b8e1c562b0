/*
 * Finishes WelcomeActivity when the attached view is clicked, which closes that screen.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	private final WelcomeActivity activity;

	CloseClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
