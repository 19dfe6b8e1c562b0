/*
 * Updates the bind-and-login screen on each countdown tick. A negative arg1 hides loginButton,
 * shows sendCodeButton and sets countdownSeconds back to 60. Any other value writes the remaining
 * seconds into loginButton.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BoundPhoneCountdownHandler extends Handler
{

	final BoundPhoneAndLogin activity;

	// 绑定手机号倒计时重新获取
	BoundPhoneCountdownHandler(BoundPhoneAndLogin boundPhoneAndLogin)
	{
		super();
		activity = boundPhoneAndLogin;
	}

	public void handleMessage(Message message)
	{
		// Ticks 59 through 0 show the retry text, and the final tick of -1 swaps the buttons. The
		// text reads activity.countdownSeconds, not secondsLeft.
		int secondsLeft = message.arg1;

		// 当已经完成60s，显示重新发送文字
		if (secondsLeft < 0)
		{
			activity.loginButton.setVisibility(View.GONE);
			activity.sendCodeButton.setVisibility(View.VISIBLE);
			activity.countdownSeconds = 60;
		} else
		{
			// 当处于重新获取X中，按钮显示重新获取Xs
			activity.loginButton.setText("重新获取" + activity.countdownSeconds + "s");
		}
	}
}
