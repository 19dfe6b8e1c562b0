/*
 * Singleton that runs the room's chat modules, enters a room over HTTP and drives the socket
 * login. start initialises the socket manager, builds five modules keyed by panel type, starts
 * each one and adds it as a listener, then subscribes to chat data and connect-status events.
 * Connect-status events are posted to a Handler, and handleNodeEvent then chooses between entering
 * the socket room and logging in. roomInfo, hoster, loginData and chatUser must be set before the
 * room requests and sendInitInfo use them. stop reverses the subscriptions and stops and drops
 * every module.
 */
package com.ixravel.syrifen.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager extends BaseManager {
	private static ChatManager instance;

	private ChatManager() {
	}

	/**
	 * Creates the instance lazily; the second null check inside the lock keeps two threads that
	 * both saw null from each creating an instance.
	 */
	public static ChatManager getInstance() {
		if (instance == null) {
			synchronized (ChatManager.class) {
				{
					if (instance == null)
						instance = new ChatManager();
				}
			}
		}
		return instance;
	}

	private ChatUser chatUser;
	Gson gson = new Gson();
	private Map<PanelType, ChatModule> modules = new HashMap<PanelType, ChatModule>();
	RoomHoster hoster;

	@Override
	public ChatModule getModule(PanelType type) {
		return modules.get(type);
	}

	LiveRoomInfo roomInfo;
	LoginRoomData loginData;
	boolean loggedIn;

	public void removeAllListeners() {
		NodeJSManage.getInstance().removeAllOn();
	}

	// reacts to the status code carried by a connect-status event
	final void handleNodeEvent(NodeJSEvent event) {
		// The event's data is cast to Integer, so a payload of any other type throws
		// ClassCastException.
		int eventCode = (Integer) event.getData();
		// Code 1 enters the socket room, code 3 logs in whenever room info exists, and code 4 logs
		// in only if no login has been sent yet; all other codes do nothing.
		switch (eventCode) {
		case 1:
			enterNodejsRoom();
			break;
		case 3:
			if (roomInfo != null) {
				loginToNodejs();
			}
			break;
		case 4:
			if (!loggedIn && roomInfo != null) {
				loginToNodejs();
			}
			break;
		}
	}

	final void parseChatUser(JSONObject object) {
		chatUser = gson.fromJson(object.toString(), ChatUser.class);
		try {
			// forbid is read from the raw JSON on its own; if the key is missing, the exception is
			// printed and chatUser keeps the values Gson parsed.
			chatUser.setIsForbid(object.getInt("forbid"));// 是否禁言
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	final void requestEnterRoom(final String roomId) {
		HttpUtils.getJson(ApiUrls.ROOM_URL + roomId + "/enterroom?PHPSESSID="
				+ LiveRoomState.streamName, null, new EnterRoomResponseHandler(this,roomId));

	}

	private void initModules() {
		// Clearing both collections first means a second start replaces the modules instead of
		// adding to them.
		modules.clear();
		listeners.clear();
		modules.put(PanelType.CHAT, new ChatModule2());// 聊天
		modules.put(PanelType.GIFT, new GiftController());// 礼物
		modules.put(PanelType.AUDIENCE, new AudienceModule());// 观众
		modules.put(PanelType.MORE, new AnchorModule());// 主播个人资料

		modules.put(PanelType.PUSHSTREAMVIDEO, new PushStreamModule());

		for (ChatModule module : modules.values()) {
			listeners.add(module);
		}
	}

	final void loginToNodejs() {
		// The flag is set before the request is sent, so a code 4 event that arrives while the
		// request is in flight sends no second login.
		loggedIn = true;
		HttpUtils.postJson(ApiUrls.ROOM_URL + roomInfo.roomId
				+ "/logintonodejs?PHPSESSID=" + LiveRoomState.streamName, null,
				new NodejsLoginResponseHandler(this));
	}

	int repeatCount = 0;

	final void enterNodejsRoom() {
		String url = ApiUrls.ROOM_URL + roomInfo.roomId + "/enternodejsroom?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		// repeatCount is sent unchanged; this class never modifies it, so it stays 0 unless other
		// code in the package sets it.
		params.put("repeat", repeatCount);
		params.put("token", loginData.getToken());
		HttpUtils.postJson(url, params, new NodejsRoomResponseHandler(this));
	}

	final void sendInitInfo() {
		// AnchorModule reads these same KEY_* names back when the bundle's type is KEY_INITINFO.
		Bundle mb = new Bundle();
		mb.putString("type", "KEY_INITINFO");
		mb.putString("roomId", roomInfo.roomId);
		mb.putParcelable("KEY_HOSTERINFO", hoster);
		mb.putParcelable("KEY_ROOMINFO", roomInfo);
		mb.putParcelable("KEY_USERINFO", chatUser);
		dispatch(mb);
	}


	private Handler handler = new ConnectStatusHandler(this);

	@Override
	public void start() {
		// The socket manager is initialised before the modules start, because modules such as
		// AnchorModule register for socket notifies in their own start.
		NodeJSManage.getInstance().Init();
		initModules();
		for (ChatModule module : modules.values()) {
			module.start();
			addListener(module);
		}
		registerEvents();
	}

	@Override
	public void stop() {
		// Unsubscribing first keeps socket events from reaching modules while they are being
		// stopped.
		unregisterEvents();
		for (ChatModule module : modules.values()) {
			module.stop();
		}
		modules.clear();
		listeners.clear();
	}

	public void enterRoom(String id) {
		requestEnterRoom(id);
	}

	private void registerEvents() {
		NodeJSManage.getInstance().register(SocketEvent.onChatData, this);
		NodeJSManage.getInstance().register(SocketEvent.onConnectStatusChange,
				this);
	}

	private void unregisterEvents() {
		NodeJSManage.getInstance().unRegister(SocketEvent.onChatData,
				this);
		NodeJSManage.getInstance().unRegister(
				SocketEvent.onConnectStatusChange, this);
	}

	@Override
	public void onReceiveEvent(EventSource source, Object data) {
		if (data instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent) data;
			// Only onConnectStatusChange is acted on; every other type, including onChatData, is
			// ignored by this method.
			switch (event.getType()) {
			case onConnectStatusChange:
				// The event is posted as message what=1 with the event as obj, so it is handled on
				// the Handler's thread rather than on the socket callback.
				Message msg = handler.obtainMessage();
				msg.obj = event;
				msg.what = 1;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}


	}

}
