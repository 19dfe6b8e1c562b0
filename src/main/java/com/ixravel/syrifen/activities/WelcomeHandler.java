/*
 * Drives the splash sequence for WelcomeActivity. Message 1 starts polling for a session id every
 * 100 ms. Message 2, sent by the poll, opens the first ad when adList has one. Otherwise it goes
 * to login when there is no user id and sendCount is not zero, or else to MainActivity, passing on
 * any "msg" extra.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import com.ixravel.syrifen.config.LiveRoomState;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Timer timer = new Timer();
			TimerTask task = new InitPollTask(this);
			// The first run has no delay, and the task then repeats every 100 ms until
			// InitPollTask cancels itself.
			timer.schedule(task, 0, 100);
			break;
		case 2:
			if (activity.adList != null && activity.adList.size() > 0) {
				Intent intent = new Intent(activity, ADImageShow.class);
				intent.putExtra("images", activity.adList.get(0));
				activity.startActivity(intent);
				activity.finish();
				break;
			}
			if (!LiveRoomState.hasUserId() && LiveRoomState.sendCount != 0) {
				activity.goToLogin();
			} else {
				Intent intent = new Intent(activity, MainActivity.class);
				if(activity.getIntent().getSerializableExtra("msg") != null) {
					intent.putExtra("msg", activity.getIntent().getSerializableExtra("msg"));
				}
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
	
}
