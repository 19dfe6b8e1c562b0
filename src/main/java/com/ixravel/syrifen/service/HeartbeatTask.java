/*
 * Timer task that posts an empty message to the service handler while the service reports a
 * connection; the handler then attempts re-login.
 */
package com.ixravel.syrifen.service;

import android.os.Message;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	final SessionService service;

	HeartbeatTask(SessionService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		if (service.connected) {
			Message msg = new Message();
			service.handler.sendMessage(msg);
		}
	}
}
