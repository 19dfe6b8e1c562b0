/*
 * Runnable that asks the server to start a round; onGameResult posts it three seconds after a
 * result when auto start is on.
 */
package com.ixravel.syrifen.callbacks;

class RoundStartTask implements Runnable {
	final SicBoGameController controller;

	RoundStartTask(SicBoGameController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.requestRoundStart();
	}
}
