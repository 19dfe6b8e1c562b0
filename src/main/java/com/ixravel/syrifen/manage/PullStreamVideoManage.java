/*
 * Relays data to its own listeners. On init it registers with NodeJSManage for onNotify, then
 * forwards the payload of each onNotify NodeJSEvent and drops other event types. release
 * unregisters and clears the listeners.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;

import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.type.NodeJSPublishType;

public class PullStreamVideoManage extends IManage {


	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		if(data instanceof NodeJSEvent){
			NodeJSEvent event = (NodeJSEvent) data;
			
			switch(event.getType()){
				case onNotify:
					publishEventData(event.getData());
					break;
				default:break;
			}
		}
		
		// Every Bundle is forwarded unchanged, whatever its type key.
		if(data instanceof Bundle){
			publishEventData(data);
		}
	}

	@Override
	public void init() {
		registerToNodeJs();
	}
	
	private void registerToNodeJs(){
		NodeJSManage.getInstance().register(NodeJSPublishType.onNotify,this);
	}

	@Override
	public void release() {
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onNotify,this);
		mListeners.clear();
	}

	

}
