/*
 * Turns countdown messages into UI on the handler's thread. An arg1 below 1 resets the send
 * button; any other value shows the seconds left.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;

// 绑定手机号的倒计时显示
class BindMobilePhoneHandler extends Handler
{

	final BindMobilePhoneActivity activity;

	BindMobilePhoneHandler(BindMobilePhoneActivity bindMobilePhoneActivity)
	{
		super();
		activity = bindMobilePhoneActivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		int i = message.arg1;

		// The text uses activity.countdown rather than arg1, so it shows the field's value at the
		// time the message is handled.
		if (i < 1)
		{
			// 计时完成
			activity.resetSendButton();
			return;
		} else
		{
			// 计时中
			activity.countdownButton.setText(activity.countdown + "");
		}
	}
}
