/*
 * Singleton that drives entering a live room and passes its events on to per-panel modules.
 * enterRoom fetches room info. RoomInfoResponseHandler then stores room, host and current user,
 * starts the socket login and dispatches an init Bundle, and NodeJSLoginHandler logs the socket
 * in. Connection-status events are moved onto the handler's thread, where their integer code
 * decides whether to enter the socket room or log in again. start must run first so the modules
 * exist and listen; stop stops them and removes the socket listeners.
 */
package com.ixravel.syrifen.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.events.PanelType;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomManager extends BaseManager {
	Gson gson = new Gson();
	/**
	 * One module per panel type; rebuilt by initHandlers on each start and emptied by stop.
	 */
	private Map<PanelType, ChatModule> handlers = new HashMap<PanelType, ChatModule>();
	private static LiveRoomManager instance;
	/**
	 * Sent as the repeat parameter when entering the socket room: 0 at first and after reenterRoom
	 * or stop, and 1 once an enter succeeds.
	 */
	int repeatCount = 0;
	/**
	 * True while a socket login request is outstanding; a case-4 connection event does not log in
	 * again while it holds.
	 */
	boolean loginInProgress;
	/**
	 * Filled by NodeJSLoginHandler; enterNodejsRoom reads its token and EnterRoomHandler
	 * dispatches it.
	 */
	LoginRoomData loginData;
	/**
	 * 房间信息
	 */
	LiveRoomInfo roomInfo;
	/**
	 * 房主信息
	 */
	RoomHoster hoster;
	/**
	 * 房间内当前用户信息
	 */
	ChatUser currentUser;

	private LiveRoomManager() {
	}

	/**
	 * Creates the single instance lazily, checking again under a class lock.
	 */
	public static LiveRoomManager getInstance() {
		if (instance == null) {
			synchronized (LiveRoomManager.class) {
				if (instance == null) {
					instance = new LiveRoomManager();
				}
			}
		}

		return instance;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			NodeJSEvent event = (NodeJSEvent) msg.obj;
			switch (msg.what) {
				case 1:
					handleEvent(event);
					break;
			}
		}
	};

	private void handleEvent(NodeJSEvent event) {
		// The event data must be an Integer: code 1 enters the socket room, 3 logs in whenever
		// room info exists, and 4 does so only if no login is in progress.
		int type = (Integer) event.getData();
		switch (type) {
			case 1:
				enterNodejsRoom();
				break;
			case 3:
				if (roomInfo != null) {
					loginToNodejs();
				}
				break;
			case 4:
				if (!loginInProgress && roomInfo != null) {
					loginToNodejs();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * isRepeat becomes the response handler's refresh flag; when true, the reply updates the room
	 * state without starting a new socket login.
	 */
	final void requestRoomInfo(String roomId, boolean isRepeat) {
		System.out.println("requestRoomInfo");
		HttpUtils.getJson(ApiUrls.roomUrl + roomId + "/enterroom?PHPSESSID=" + LiveRoomState.streamName, null, new RoomInfoResponseHandler(this, isRepeat, roomId));
	}

	/**
	 * Gson fills the user, then forbid is read separately from the same JSON; if forbid is
	 * missing, the exception is printed and the parsed user is kept.
	 */
	void parseUserInfo(JSONObject visitorInfo) {
		currentUser = gson.fromJson(visitorInfo.toString(), ChatUser.class);
		try {
			currentUser.setIsForbid(visitorInfo.getInt("forbid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds five new modules and adds each to this manager's listeners, so dispatch reaches all
	 * of them.
	 */
	private void initHandlers() {
		handlers.clear();
		listeners.clear();
		handlers.put(PanelType.CHAT, new ChatModule2());
		handlers.put(PanelType.GIFT, new GiftController());
		handlers.put(PanelType.AUDIENCE, new AudienceModule());
		handlers.put(PanelType.MORE, new AnchorModule());
		handlers.put(PanelType.PULLSTREAMVIDEO, new PullStreamVideoModule());
		for (ChatModule chatModule : handlers.values()) {
			this.listeners.add(chatModule);
		}
	}

	final void loginToNodejs() {
		// Set before the request so that a case-4 connection event arriving meanwhile does not
		// start a second login.
		loginInProgress = true;
		HttpUtils.postJson(ApiUrls.roomUrl + roomInfo.roomId + "/logintonodejs?PHPSESSID=" + LiveRoomState.streamName, null, new NodeJSLoginHandler(this));
	}

	private void enterNodejsRoom() {
		// Does nothing until room info has arrived.
		if (roomInfo != null) {
			String url = ApiUrls.roomUrl + roomInfo.roomId + "/enternodejsroom?PHPSESSID=" + LiveRoomState.streamName;
			RequestParams params = new RequestParams();
			params.put("repeat", repeatCount);
			params.put("token", loginData.getToken());
			HttpUtils.postJson(url, params, new EnterRoomHandler(this));
		}
	}

	/**
	 * Packs room, host and current user into a Bundle typed KEY_INITINFO; the modules read these
	 * keys in their onReceiveEvent.
	 */
	final void dispatchInitInfo() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "KEY_INITINFO");
		bundle.putString("roomId", roomInfo.roomId);
		bundle.putParcelable("KEY_HOSTERINFO", hoster);
		bundle.putParcelable("KEY_ROOMINFO", roomInfo);
		bundle.putParcelable("KEY_USERINFO", currentUser);
		dispatch(bundle);
	}

	private void registerNodejsListener() {
		NodeJSManage.getInstance().register(SocketEvent.onConnectStatusChange, this);
	}

	@Override
	public ChatModule getModule(PanelType panelType) {
		return handlers.get(panelType);
	}

	public void enterRoom(String roomId) {
		requestRoomInfo(roomId, false);
	}

	/**
	 * Resets repeatCount to 0 and refreshes room info without a new socket login.
	 */
	public void reenterRoom(String roomId) {
		repeatCount = 0;
		requestRoomInfo(roomId, true);
	}

	@Override
	public void start() {
		// Socket manager init comes first, then new modules, their start and listener
		// registration, and last this manager's own connection listener.
		NodeJSManage.getInstance().Init();
		initHandlers();
		for (ChatModule chatModule : handlers.values()) {
			chatModule.start();
			instance.addListener(chatModule);
		}
		registerNodejsListener();
	}

	@Override
	public void stop() {
		NodeJSManage.getInstance().unRegister(SocketEvent.onConnectStatusChange, this);

		for (ChatModule chatModule : handlers.values()) {
			chatModule.stop();
		}
		handlers.clear();
		listeners.clear();
		repeatCount = 0;
		NodeJSManage.getInstance().removeAllOn();
	}

	@Override
	public void onReceiveEvent(EventSource source, Object value) {
		System.out.println("onReceiveEvent");
		if (value instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent) value;
			switch (event.getType()) {
				case onConnectStatusChange:
					// Status changes are posted to the handler rather than handled here, so
					// handleEvent runs on the handler's thread.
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
