/*
 * Sends message 106 to the activity's handler, then saves myCoinGuide as true in the guide
 * preferences with a commit.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class MyCoinGuideClickListener implements View.OnClickListener {
	final MyLoggedInActivity activity;

	MyCoinGuideClickListener(MyLoggedInActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.handler.sendEmptyMessage(106);
		this.activity.guidePrefsEditor.putBoolean("myCoinGuide", true);
		this.activity.guidePrefsEditor.commit();
	}
}
