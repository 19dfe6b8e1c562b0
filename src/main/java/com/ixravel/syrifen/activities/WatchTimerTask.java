/*
 * TimerTask that on each run sends a new Message with what 52 to the activity's mhandler, reaching
 * it through the handler that scheduled it.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class WatchTimerTask extends TimerTask
{
	final WatchTimerResponseHandler handler;

	WatchTimerTask(WatchTimerResponseHandler watchTimerResponseHandler)
	{
		super();
		handler = watchTimerResponseHandler;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 52;
		handler.activity.mhandler.sendMessage(message);
	}
}
