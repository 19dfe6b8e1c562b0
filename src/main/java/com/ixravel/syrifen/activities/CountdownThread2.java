/*
 * Decrements PhoneLogin.countdownSeconds once per second and posts each new value to uiHandler, so
 * screen updates happen off this thread.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

/**
 * 倒数计时的线程, 每秒向主线程发送一次消息
 *
 */
class CountdownThread2 extends Thread {
	final PhoneLogin activity;
	
	CountdownThread2(PhoneLogin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Starting from 60, the loop sends 59 down to 0 and then -1, 61 messages in all; the
		// negative one ends the loop and signals the reset.
		while (activity.countdownSeconds >= 0) {
			try {
				Thread.sleep(1000);
				activity.countdownSeconds--;
				Message message = new Message();
				message.what = 0;
				message.arg1 = activity.countdownSeconds;
				activity.uiHandler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
