/*
 * On click, posts message 121 to MallActivity's guideHandler and saves "vcardGuide" as true in
 * preferences with commit.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class VcardGuideClickListener implements View.OnClickListener {

	final MallActivity activity;
	
	VcardGuideClickListener(MallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.guideHandler.sendEmptyMessage(121);
		activity.prefsEditor.putBoolean("vcardGuide", true);
		activity.prefsEditor.commit();
	}

}
