package com.ixravel.syrifen.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixravel.syrifen.entity.NodeJSEvent;

/**
 * Runs the anchor room's connect-status events on the main thread (what 1, the event as obj).
 */
class ConnectStatusHandler extends Handler {
	final ChatManager owner;

	ConnectStatusHandler(ChatManager owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.handleNodeEvent((NodeJSEvent) msg.obj);
		}
	}
}
