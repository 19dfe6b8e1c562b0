/*
 * Runnable that starts the bet countdown; onGameResult posts it three seconds after a result when
 * auto start is off.
 */
package com.ixravel.syrifen.callbacks;

class CountdownStarterTask implements Runnable {
	final SicBoGameController controller;

	CountdownStarterTask(SicBoGameController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.startBetCountdown();
	}
}
