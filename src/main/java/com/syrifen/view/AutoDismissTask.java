/*
 * Timer task that, when it fires, dismisses the rank dialog held by the show listener it was
 * given.
 */
package com.syrifen.view;

import java.util.TimerTask;

class AutoDismissTask extends TimerTask{
	
	ShowTimerListener listener;
	AutoDismissTask(ShowTimerListener listener){
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.dialog.dismiss();
	}

}
