/*
 * Delayed check that scheduleNetworkWarning posts five seconds after the status countdown stops.
 * It shows the "betting time extended" toast only if no new status countdown has started since and
 * the game is still in the bet status.
 */
package com.ixravel.syrifen.callbacks;

import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoEvent.SicBoEventType;

class BankerNetworkWarningTask implements Runnable {
	final SicBoGameController controller;

	BankerNetworkWarningTask(SicBoGameController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {

		if (controller.statusTimer == null
				&& controller.getGameInfo().getStatus() == SicBoGameController.STATUS_BEGIN_BET) {
			controller.dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG,
					"庄家网络异常，押注时间延长"));
		}
	}
}
