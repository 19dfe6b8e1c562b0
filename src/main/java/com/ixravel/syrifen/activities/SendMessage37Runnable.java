/*
 * Runnable that, when run, sends empty message 37 to LiveActivity's handler mhandler.
 */
package com.ixravel.syrifen.activities;

class SendMessage37Runnable implements Runnable
{
	final LiveActivity activity;

	SendMessage37Runnable(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void run()
	{
		activity.mhandler.sendEmptyMessage(37);
	}
}
