/*
 * Marks the attendance guide as seen in shared preferences, then either moves on to the gift guide
 * while "liveGiftGuide" is still false or closes the shared newbie guide hint.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class AttendanceGuideClickListener implements android.view.View.OnClickListener
{
	final LiveActivity activity;

	AttendanceGuideClickListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.prefsEditor.putBoolean("liveAttendanceGuide", true);
		// commit writes synchronously, so the flag is stored before the gift guide preference is
		// read.
		activity.prefsEditor.commit();
		// Continue with the gift guide if it has not been shown yet
		if (!activity.sharedPreferences.getBoolean("liveGiftGuide", false))
		{
			activity.emojiButton.post(new AttendanceGuideDelayTask(this));
			return;
		} else
		{
			LiveActivity.newbieGuide.dismissHint();
			return;
		}
	}
}
