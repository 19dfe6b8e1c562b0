/*
 * Background ticker for the bind-phone countdown. Once a second it decrements the activity's
 * countdown and posts the new value to countdownHandler, stopping once countdown is no longer
 * above 0. The field is shared with the main thread, where the handlers also write it.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

class BindMobileCountdownThread extends Thread
{

	final BindMobilePhoneActivity activity;

	BindMobileCountdownThread(BindMobilePhoneActivity bindMobilePhoneActivity)
	{
		super();
		activity = bindMobilePhoneActivity;
	}

	@Override
	public void run()
	{

		super.run();
		// 倒计时
		while (activity.countdown > 0)
		{
			try
			{
				// The sleep comes first, so from 60 the first message, with arg1 59, arrives after
				// one second and the last one carries 0.
				Thread.sleep(1000L);
				activity.countdown--;
				Message message = new Message();
				message.what = 0;
				message.arg1 = activity.countdown;

				activity.countdownHandler.sendMessage(message);
			} catch (InterruptedException interruptedException)
			{
				interruptedException.printStackTrace();
			}
		}
	}

}
