/*
 * Splits socket onNotify events into single notifications. The event data is taken as a List of
 * Notify, and each element is published to this manager's listeners in list order. init does
 * nothing, and release drops all listeners.
 */
package com.ixravel.syrifen.manage;

import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.events.SocketEvent;

import java.util.List;

public class NotifyManage extends IManage {

	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		if(data instanceof NodeJSEvent){
			NodeJSEvent event = (NodeJSEvent) data;
			if(event.getType() == SocketEvent.onNotify){
				List<Notify> notifys = (List<Notify>) event.getData();
				for(Notify notify : notifys){
					publishEventData(notify);
				}
			}
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void release() {
		mListeners.clear();
	}

}
