/*
 * Hides and empties the activity's menu container, then saves myRechargeGuide as true; unlike the
 * other guide listeners it sends no handler message.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class MyRechargeGuideClickListener implements View.OnClickListener {
	final MyLoggedInActivity activity;

	MyRechargeGuideClickListener(MyLoggedInActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.menuContainer.setVisibility(View.GONE);
		this.activity.menuContainer.removeAllViews();
		this.activity.guidePrefsEditor.putBoolean("myRechargeGuide", true);
		this.activity.guidePrefsEditor.commit();
	}
}
