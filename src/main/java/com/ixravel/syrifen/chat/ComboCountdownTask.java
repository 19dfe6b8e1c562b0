/*
 * Timer task that posts empty message 2 to the gift controller's uiHandler on each run;
 * GiftHandler treats code 2 as one combo countdown step.
 */
package com.ixravel.syrifen.chat;

import java.util.TimerTask;

class ComboCountdownTask extends TimerTask {
	final GiftController giftManager;

	ComboCountdownTask(final GiftController giftManager) {
		super();
		this.giftManager = giftManager;
	}

	@Override
	public void run() {
		giftManager.uiHandler.sendEmptyMessage(2);
	}

}
