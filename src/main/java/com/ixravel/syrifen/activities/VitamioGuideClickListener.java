/*
 * Records the "liveVitamioGuide" step as shown, then picks the next step: a task sending message
 * 34 if the attendance button is visible, otherwise one sending message 32.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class VitamioGuideClickListener implements android.view.View.OnClickListener
{
	final LiveActivity activity;

	VitamioGuideClickListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.prefsEditor.putBoolean("liveVitamioGuide", true);
		activity.prefsEditor.commit();
		if (activity.attendanceButton.getVisibility() == View.VISIBLE)
		{
			activity.attendanceButton.post(new VitamioGuideShowTask(this));
			return;
		} else
		{
			activity.giftButton.post(new VitamioGuideMessage32Task(this));
			return;
		}
	}
}
