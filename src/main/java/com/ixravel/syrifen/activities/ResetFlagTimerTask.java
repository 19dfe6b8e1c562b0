/*
 * When its timer fires, clears the static PhoneLogin.exitPressed flag and cancels that same timer,
 * so the timer runs no further tasks.
 */
package com.ixravel.syrifen.activities;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置退出键的标志位
 *
 */
class ResetFlagTimerTask extends TimerTask {
	final PhoneLogin activity;
	final Timer timer;
	
	ResetFlagTimerTask(PhoneLogin activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		PhoneLogin.exitPressed = false;
		timer.cancel();
	}
}
