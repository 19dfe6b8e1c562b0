/*
 * Runnable that, when run, sends empty message 34 to LiveActivity's handler mhandler.
 */
package com.ixravel.syrifen.activities;

class SendMessage34Runnable implements Runnable
{
	final LiveActivity activity;

	SendMessage34Runnable(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void run()
	{
		activity.mhandler.sendEmptyMessage(34);
	}
}
