/*
 * Timer task started by startStatusCountdown once a second; each tick posts a MSG_TYPE_BET message
 * to the controller's handler.
 */
package com.ixravel.syrifen.callbacks;

import java.util.TimerTask;

class StatusCountdownTask extends TimerTask {
	final SicBoGameController controller;

	StatusCountdownTask(SicBoGameController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.handler.sendEmptyMessage(SicBoGameController.MSG_TYPE_BET);
	}
}
