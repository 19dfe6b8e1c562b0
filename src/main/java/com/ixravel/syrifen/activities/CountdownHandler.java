/*
 * Receives countdown ticks: arg1 below 1 resets the countdown, and otherwise the button shows the
 * activity's countdownSeconds value rather than arg1.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final MobilePhoneBackActivity activity;
	
	CountdownHandler(MobilePhoneBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.arg1 < 1) {
			activity.resetCountdown();
		} else {
			activity.countdownButton.setText(activity.countdownSeconds + "");
		}
	}

}
