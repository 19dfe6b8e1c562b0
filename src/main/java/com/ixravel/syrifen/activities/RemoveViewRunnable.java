package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Takes the centre animation's view out of rootLayout when the posted delay is over.
 */
class RemoveViewRunnable implements Runnable {

	RemoveViewRunnable(LiveActivity liveActivity, View view) {
		activity = liveActivity;
		this.view = view;
	}

	@Override
	public void run() {
		((RelativeLayout) activity.rootLayout).removeView(view);
	}

	final LiveActivity activity;
	final View view;
}
