package com.ixravel.syrifen.chat;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread every 100 ms and only posts a tick to the module's handler.
 */
class AnchorTimerTask extends TimerTask {
	final AnchorModule anchor;

	AnchorTimerTask(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void run() {
		anchor.handler.sendEmptyMessage(1);
	}
}
