/*
 * On click, hides and empties guideContainer, then stores "carGuide" as true in preferences
 * through the activity's editor with commit.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class CarGuideClickListener implements View.OnClickListener {

	final MallActivity activity;
	
	CarGuideClickListener(MallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.guideContainer.setVisibility(View.GONE);
		activity.guideContainer.removeAllViews();
		activity.prefsEditor.putBoolean("carGuide", true);
		activity.prefsEditor.commit();
	}

}
