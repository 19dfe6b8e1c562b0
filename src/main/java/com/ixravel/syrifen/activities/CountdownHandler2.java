/*
 * Applies each countdown tick sent by CountdownThread2 to PhoneLogin's buttons, on the thread that
 * owns this handler's looper.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 接收线程发来的消息, 更新界面上的倒数数字
 *
 */
class CountdownHandler2 extends Handler {
	final PhoneLogin activity;
	
	CountdownHandler2(PhoneLogin activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A negative arg1 marks the end: the send-code button comes back and countdownSeconds is
		// reset to 60 for the next run.
		if (msg.arg1 < 0) {
			activity.loginButton.setVisibility(View.GONE);
			activity.sendCodeButton.setVisibility(View.VISIBLE);
			activity.countdownSeconds = 60;
		} else {
			// Shows the shared countdownSeconds field rather than arg1, which holds the value at
			// send time.
			activity.loginButton.setText(activity.countdownSeconds + "");
		}
	}
}
