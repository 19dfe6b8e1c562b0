package com.ixravel.syrifen.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the timer's ticks into "100MILLISECOND" events on the main thread.
 */
class AnchorHandler extends Handler {
	final AnchorModule anchor;

	AnchorHandler(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			anchor.dispatch("100MILLISECOND");
		}
	}
}
