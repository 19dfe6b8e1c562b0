package com.ixravel.syrifen.chat;

import android.os.Bundle;

import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.SocketEvent;

/**
 * Video panel module of the audience room: passes the room info and the room notices (play, pause,
 * stop) to PhoneRoomController; loadStream hands it the anchor uid to play.
 */
public class PullStreamVideoModule extends ChatModule {

	@Override
	public void start() {
		NodeJSManage.getInstance().register(SocketEvent.onNotify, this);
	}

	@Override
	public void stop() {
		NodeJSManage.getInstance().unRegister(SocketEvent.onNotify, this);
		listeners.clear();
	}

	@Override
	public void onReceiveEvent(EventSource source, Object data) {
		if (data instanceof NodeJSEvent && ((NodeJSEvent) data).getType() == SocketEvent.onNotify) {
			dispatch(((NodeJSEvent) data).getData());
		} else if (data instanceof Bundle) {
			dispatch(data);
		}
	}
}
