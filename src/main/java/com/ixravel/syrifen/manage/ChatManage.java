/*
 * Subscribes to nine NodeJS event types and republishes what they carry to its own listeners,
 * turning gift notifications into chat list items. Bundles and LoginRoomData received from other
 * publishers are passed on unchanged. init registers for the nine types, and release unregisters
 * the same types and clears the listeners.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;

import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.type.ChatDataType;
import com.ixravel.syrifen.type.NodeJSPublishType;

/**
 * 
 * Description: 聊天管理器(礼物消息等也在这里)
 *
 */
public class ChatManage extends IManage {

	@Override
	public void onReceiveEvent(EventPublisher p, Object data) {
		//如果是 Bundle, 那么就将这个状态通知出去
		if (data instanceof Bundle) {
			publishEventData(data);
		} else if (data instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent) data;
			switch (event.getType()) {
			case onChatData:
			case onGossipData:
			case onAddData:
			case onForbidTalk:
			case onUserKick:
			case onAdminLevelUp:
			case onKick:
			case onSameUserKick:
				// These eight types forward only the payload, not the NodeJSEvent wrapper, so
				// listeners receive the raw data object.
				publishEventData(event.getData());
				break;
				
			// A ChatListDataBean payload is forwarded as it is. A Notify is sorted by its control
			// type: a gift is wrapped as an onGiftMsg chat item, subbroadcast and fly are
			// forwarded as the Notify itself, and any other control type or payload is dropped.
			case onNotify:
				Object data1 = event.getData();
				if (data1 instanceof ChatListDataBean) {
					publishEventData(data1);
				} else if (data1 instanceof Notify) {
					Notify n = (Notify) data1;
					switch (n.getControltype()) {
					case gift:
						// The cast expects a gift notification to carry a Gift; any other payload
						// throws ClassCastException here.
						Gift gift = (Gift)n.getData();
						ChatListDataBean item = new ChatListDataBean(ChatDataType.onGiftMsg, gift);
						publishEventData(item);
						break;
						
					case subbroadcast:
					case fly:
						publishEventData(n);
						break;
					default:
						break;
					}
				}
				break;
			}
		} else if (data instanceof LoginRoomData) {
			publishEventData(data);
		}
	}

	@Override
	public void init() {
		registerToNodeJs();
	}
	
	/**
	 * 向nodejs注册
	 */
	private void registerToNodeJs() {
		NodeJSManage.getInstance().register(NodeJSPublishType.onAddData, this);
		NodeJSManage.getInstance().register(NodeJSPublishType.onChatData, this);
		NodeJSManage.getInstance().register(NodeJSPublishType.onGossipData, this);
		NodeJSManage.getInstance().register(NodeJSPublishType.onNotify, this);
		NodeJSManage.getInstance().register(NodeJSPublishType.onAdminLevelUp, this);
		NodeJSManage.getInstance().register(NodeJSPublishType.onForbidTalk, this);
		NodeJSManage.getInstance().register(NodeJSPublishType.onUserKick, this);
		//来自房间本身因某些原因所被踢
		NodeJSManage.getInstance().register(NodeJSPublishType.onKick, this);
		//由于其他同名用户进入间间被踢
		NodeJSManage.getInstance().register(NodeJSPublishType.onSameUserKick, this);
	}

	@Override
	public void release() {
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onAddData, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onChatData, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onGossipData, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onNotify, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onAdminLevelUp, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onForbidTalk, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onUserKick, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onKick, this);
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onSameUserKick, this);
		// Clearing the listeners means this instance publishes to no one until listeners are added
		// again.
		mListeners.clear();
	}

}
