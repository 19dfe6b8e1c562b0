/*
 * Turns CountdownTask messages into UI changes on its looper: what 3 writes the remaining seconds,
 * what 5 dismisses the dialog, other codes are ignored.
 */
package com.syrifen.view;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler{
	final CountdownDialog owner;
	
	CountdownHandler(CountdownDialog dialog){
		super();
		owner=dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			owner.countdownText.setText(owner.remainingSeconds+"s");
			break;
		case 5:
			owner.dismiss();
			break;
		}
	}
}
