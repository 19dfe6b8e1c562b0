/*
 * Sends message 1 to WelcomeActivity's handler when the timer fires, which hands control from the
 * timer thread to WelcomeHandler and starts the session-id polling.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import java.util.TimerTask;

class WelcomeTimerTask extends TimerTask {

	private final WelcomeActivity activity;

	WelcomeTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}
	
}
