/*
 * Timer task that posts empty message 1 to the gift controller's uiHandler on each run;
 * GiftHandler treats code 1 as showing the next gift.
 */
package com.ixravel.syrifen.chat;

import java.util.TimerTask;

class GiftDisplayTask extends TimerTask {
	final GiftController giftManager;

	GiftDisplayTask(final GiftController giftManager) {
		super();
		this.giftManager = giftManager;
	}

	@Override
	public void run() {
		giftManager.uiHandler.sendEmptyMessage(1);
	}
}
