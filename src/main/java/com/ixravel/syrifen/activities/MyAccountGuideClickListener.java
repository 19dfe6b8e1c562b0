/*
 * Saves myAccountGuide as true in the guide preferences, commits it, then sends message 104 to the
 * activity's handler.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class MyAccountGuideClickListener implements View.OnClickListener {
	final MyLoggedInActivity activity;

	MyAccountGuideClickListener(MyLoggedInActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.guidePrefsEditor.putBoolean("myAccountGuide", true);
		this.activity.guidePrefsEditor.commit();
		this.activity.handler.sendEmptyMessage(104);
	}
}
