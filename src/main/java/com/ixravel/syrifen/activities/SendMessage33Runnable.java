/*
 * Runnable that, when run, sends empty message 33 to LiveActivity's handler mhandler.
 */
package com.ixravel.syrifen.activities;

class SendMessage33Runnable implements Runnable
{
	final LiveActivity activity;

	SendMessage33Runnable(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void run()
	{
		activity.mhandler.sendEmptyMessage(33);
	}
}
