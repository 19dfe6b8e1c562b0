/*
 * Timer task started by startBetCountdown every 100 ms; each tick posts a MSG_TYPE_STATUS message
 * to the controller's handler from the Timer thread.
 */
package com.ixravel.syrifen.callbacks;

import java.util.TimerTask;

class BetCountdownTask extends TimerTask {
	final SicBoGameController controller;

	BetCountdownTask(SicBoGameController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.handler.sendEmptyMessage(SicBoGameController.MSG_TYPE_STATUS);
	}
}
