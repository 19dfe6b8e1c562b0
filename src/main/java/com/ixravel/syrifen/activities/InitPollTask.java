/*
 * On each timer run, checks whether LiveRoomState has a session id. The first time it does, the
 * task cancels its own later runs and sends message 2 to WelcomeActivity's handler, which chooses
 * the next screen.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.ixravel.syrifen.config.LiveRoomState;

import java.util.TimerTask;

class InitPollTask extends TimerTask {

	private final WelcomeHandler outer;

	InitPollTask(WelcomeHandler welcomeHandler) {
		this.outer = welcomeHandler;
	}

	@Override
	public void run() {
		if (LiveRoomState.hasSessionId()) {
			this.cancel();
			Message message = new Message();
			message.what = 2;
			outer.activity.handler.sendMessage(message);
		}
	}
	
}
