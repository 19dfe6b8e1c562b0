/*
 * TimerTask that sends message 54 to LiveActivity's mhandler on each run, but only while
 * giftPanelContainer is visible; it runs on the Timer's thread and only reads the panel's
 * visibility.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

class StatusRefreshTimerTask extends TimerTask
{
	final LiveActivity activity;

	StatusRefreshTimerTask(LiveActivity liveActivity)
	{
		super();
		activity = liveActivity;
	}

	@Override
	public void run()
	{
		if (activity.giftPanelContainer.getVisibility() == View.VISIBLE)
		{
			Message message = new Message();
			message.what = 54;
			activity.mhandler.sendMessage(message);
		}
	}
}
