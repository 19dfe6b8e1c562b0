/*
 * Tapping the horn guide records "liveHornGuide" as shown, closes the newbie guide hint and then
 * opens the chat dialog's normal panel.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class HornGuideClickListener implements android.view.View.OnClickListener
{
	final LiveActivity activity;

	HornGuideClickListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.prefsEditor.putBoolean("liveHornGuide", true);
		activity.prefsEditor.commit();
		LiveActivity.newbieGuide.dismissHint();
		activity.chatDialog.showNormalPanel();
	}
}
