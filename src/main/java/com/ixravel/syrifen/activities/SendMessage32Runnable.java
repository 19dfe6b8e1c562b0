/*
 * Runnable that, when run, sends empty message 32 to LiveActivity's handler mhandler.
 */
package com.ixravel.syrifen.activities;

class SendMessage32Runnable implements Runnable
{
	final LiveActivity activity;

	SendMessage32Runnable(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void run()
	{
		activity.mhandler.sendEmptyMessage(32);
	}
}
