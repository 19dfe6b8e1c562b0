/*
 * Last step of the guide chain: tapping records "liveGiftGuide" as shown and closes the newbie
 * guide hint held statically on LiveActivity.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class GiftGuideClickListener implements android.view.View.OnClickListener
{
	final LiveActivity activity;

	GiftGuideClickListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.prefsEditor.putBoolean("liveGiftGuide", true);
		activity.prefsEditor.commit();
		LiveActivity.newbieGuide.dismissHint();
	}
}
