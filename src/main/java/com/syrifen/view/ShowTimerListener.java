/*
 * Show listener that starts a new timer each time the rank dialog appears.
 */
package com.syrifen.view;

import android.content.DialogInterface;

import java.util.Timer;

class ShowTimerListener implements DialogInterface.OnShowListener{
	
	RankDialog dialog;
	ShowTimerListener(RankDialog dialog){
		super();
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Timer timer = new Timer();
		// 10 * 1000 ms is ten seconds; the task reaches the dialog through this listener.
		timer.schedule(new AutoDismissTask(this), 10 * 1000);
	}
	
}
