/*
 * Background ticker for the bind-and-login countdown. Each second it decrements countdownSeconds
 * and posts the value to the activity's handler.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

class BoundPhoneCountdownThread extends Thread
{

	final BoundPhoneAndLogin activity;

	// 绑定手机号的倒计时线程
	BoundPhoneCountdownThread(BoundPhoneAndLogin boundPhoneAndLogin)
	{
		super();
		activity = boundPhoneAndLogin;
	}

	public void run()
	{
		// The >= 0 test lets the count reach -1. From 60 it posts 59 down to -1, and only that -1
		// message makes the handler restore the send button.
		while (activity.countdownSeconds >= 0)
		{
			try
			{
				Thread.sleep(1000L);
				activity.countdownSeconds--;
				Message message = new Message();
				message.what = 0;
				message.arg1 = activity.countdownSeconds;

				activity.handler.sendMessage(message);
			} catch (InterruptedException interruptedException)
			{
				interruptedException.printStackTrace();
			}
		}
	}

}
