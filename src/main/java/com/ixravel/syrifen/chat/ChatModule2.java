/*
 * Relays chat socket events to this module's listeners and turns notify payloads into typed
 * ChatListDataBean messages. start registers nine socket events; stop unregisters the same nine
 * and clears listeners. onReceiveEvent forwards the init Bundle and keeps its room id, which later
 * drops gift notices for other rooms, and forwards LoginRoomData unchanged. Kick events set the
 * public kicked flag before their data is passed on.
 */
package com.ixravel.syrifen.chat;

import android.os.Bundle;

import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.events.RoomMessageEvent;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.nodejs.Notify;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.entity.notify.NotifyRoom;
import com.ixravel.syrifen.event.EventSource;

public class ChatModule2 extends ChatModule {
	/**
	 * Set when onKick or onSameUserKick arrives; nothing in this class resets it.
	 */
	public boolean kicked = false;
	/**
	 * Null until the init Bundle arrives, and while it is null every gift notice is dropped.
	 */
	String roomId;

	private void registerNodejsEvents() {
		NodeJSManage.getInstance().register(SocketEvent.onAddData, this);
		NodeJSManage.getInstance().register(SocketEvent.onChatData, this);
		NodeJSManage.getInstance().register(SocketEvent.onGossipData, this);
		NodeJSManage.getInstance().register(SocketEvent.onNotify, this);
		NodeJSManage.getInstance().register(SocketEvent.onAdminLevelUp, this);
		NodeJSManage.getInstance().register(SocketEvent.onForbidTalk, this);
		NodeJSManage.getInstance().register(SocketEvent.onUserKick, this);// 被踢用户
		NodeJSManage.getInstance().register(SocketEvent.onKick, this);
		NodeJSManage.getInstance().register(SocketEvent.onSameUserKick, this);
	}

	/**
	 * Wraps the text as a tip message and dispatches it like any other chat entry.
	 */
	public void sendShareBackMessage(String message) {
		System.out.println("sendShareBackMessage");
		ChatListDataBean bean = new ChatListDataBean(RoomMessageEvent.onTipMsg, message);
		dispatch(bean);
	}

	@Override
	public void start() {
		registerNodejsEvents();
	}

	@Override
	public void stop() {
		NodeJSManage.getInstance().unRegister(SocketEvent.onAddData, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onChatData, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onGossipData, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onNotify, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onAdminLevelUp, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onForbidTalk, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onUserKick, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onKick, this);
		NodeJSManage.getInstance().unRegister(SocketEvent.onSameUserKick, this);

		listeners.clear();
	}

	@Override
	public void onReceiveEvent(EventSource source, Object value) {
		if (value instanceof Bundle) {
			dispatch(value);
			// Listeners get the Bundle first; the room id is read from its KEY_ROOMINFO
			// afterwards.
			roomId = ((LiveRoomInfo) ((Bundle) value).getParcelable("KEY_ROOMINFO")).roomId;
		} else if (value instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent) value;
			switch (event.getType()) {
			// These six event types are passed on as their raw data, with no wrapping.
			case onAddData:
			case onChatData:
			case onGossipData:
			case onAdminLevelUp:
			case onForbidTalk:
			case onUserKick:
				dispatch(event.getData());
				break;
			case onNotify:
				Object sub = event.getData();
				// A notify payload is an existing ChatListDataBean, a Notify to wrap by control
				// type, or a NotifyRoom; any other type is dropped.
				if (sub instanceof ChatListDataBean) {
					dispatch(sub);
				} else if (sub instanceof Notify) {
					Notify tmp = (Notify) sub;
					// Known control types are wrapped with a room message type; any other type is
					// dispatched as the bare Notify.
					switch (tmp.getControltype()) {
					case richerLevel:
						ChatListDataBean richLevel = new ChatListDataBean(RoomMessageEvent.onRicherLevelUp, tmp.getData());
						dispatch(richLevel);
						break;
					case gift:
						Gift gift = (Gift) tmp.getData();
						// Gifts for other rooms are dropped: with roomId "12", a gift whose room
						// id is "34" is ignored.
						if (roomId != null && roomId.equals(gift.getRoomId())) {
							dispatch(new ChatListDataBean(RoomMessageEvent.onGiftMsg, gift));
						}
						break;
					case onlineGift:
						dispatch(new ChatListDataBean(RoomMessageEvent.onFreeGift, tmp.getData()));
						break;
					default:
						dispatch(tmp);
						break;
					}
				} else if (sub instanceof NotifyRoom) {
					dispatch(sub);
				}
				break;
			case onKick:
			case onSameUserKick:
				// The flag is set before dispatch, so listeners already see kicked as true.
				kicked = true;
				dispatch(event.getData());
				break;
			default:
				break;

			}
		} else if (value instanceof LoginRoomData) {
			dispatch(value);
		}

	}
}
