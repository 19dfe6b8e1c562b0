package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;

class BoundPhoneCountdownHandler extends Handler
{

	final BoundPhoneAndLogin activity;

	// 绑定手机号倒计时重新获取
	BoundPhoneCountdownHandler(BoundPhoneAndLogin boundphoneandlogin)
	{
		super();
		activity = boundphoneandlogin;
	}

	public void handleMessage(Message message)
	{
		int i = message.arg1;

		// 当已经完成60s，显示重新发送文字
		if (i < 0)
		{
			activity.loginButton.setVisibility(8);
			activity.sendCodeButton.setVisibility(0);
			// Resetting to 60 lets the next countdown thread run a full minute again.
			activity.countdownSeconds = 60;
		} else
		{
			// 当处于重新获取X中，按钮显示重新获取Xs
			activity.loginButton.setText("重新获取" + activity.countdownSeconds + "s");
		}
	}
}
