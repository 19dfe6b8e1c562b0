/*
 * Sends message 105 to the activity's handler first, then saves myAttendanceGuide as true in the
 * guide preferences and commits.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class MyAttendanceGuideClickListener implements View.OnClickListener {
	final MyLoggedInActivity activity;

	MyAttendanceGuideClickListener(MyLoggedInActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.handler.sendEmptyMessage(105);
		this.activity.guidePrefsEditor.putBoolean("myAttendanceGuide", true);
		this.activity.guidePrefsEditor.commit();
	}
}
