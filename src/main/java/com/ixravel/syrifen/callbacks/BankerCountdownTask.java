/*
 * Timer task for the banker countdown: each tick runs on the Timer thread and posts a
 * MSG_TYPE_BANKER message to the controller's handler.
 */
package com.ixravel.syrifen.callbacks;

import java.util.TimerTask;

class BankerCountdownTask extends TimerTask {
	final SicBoGameController controller;

	BankerCountdownTask(SicBoGameController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.handler.sendEmptyMessage(SicBoGameController.MSG_TYPE_BANKER);
	}
}
