/*
 * Decrements activity.countdownSeconds once per second until it reaches zero, posting each new
 * value as arg1. Starting at 3 it posts 2, 1 and 0, and the 0 makes the handler reset.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

class CountdownThread extends Thread {

	final MobilePhoneBackActivity activity;
	
	CountdownThread(MobilePhoneBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		while (activity.countdownSeconds > 0) {
			try {
				Thread.sleep(1000);
				activity.countdownSeconds--;
				Message m = new Message();
				m.what = 0;
				m.arg1 = activity.countdownSeconds;
				activity.countdownHandler.sendMessage(m);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
