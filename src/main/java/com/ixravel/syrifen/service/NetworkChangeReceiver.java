/*
 * Reacts to the connectivity broadcasts that SessionService registers for. When a network comes up
 * for a logged-in user, it marks the service connected and posts to its handler to re-login. When
 * the network is lost, it clears the flag.
 */
package com.ixravel.syrifen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Message;

import com.ixravel.syrifen.R;

class NetworkChangeReceiver extends BroadcastReceiver {
	final SessionService service;

	NetworkChangeReceiver(SessionService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = service.connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (service.preferences.getBoolean(
					service.getString(R.string.is_login), false)
					&& !service.connected) {
				// Set before posting so that repeated broadcasts while online fail the check above
				// and send no second login.
				service.connected = true;
				Message msg = new Message();
				service.handler.sendMessage(msg);
			}
		} else {
			service.connected = false;
		}
	}
}
