/*
 * Handler for SessionService messages: whatever the message, from the heartbeat or the network
 * receiver, it calls autoLogin only when LiveRoomState has a session id.
 */
package com.ixravel.syrifen.service;

import android.os.Handler;
import android.os.Message;

import com.ixravel.syrifen.config.LiveRoomState;

class SessionHandler extends Handler {
	final SessionService service;

	SessionHandler(SessionService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (LiveRoomState.hasSessionId()) {
			service.autoLogin();
		}
	}
}
