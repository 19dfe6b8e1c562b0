/*
 * Joins a live room as a viewer through a chain of HTTP calls and a NodeJS connection, then passes
 * room events on to a set of child managers. enterRoom or loginToRoom requests room info, stores
 * the visitor, room and host, and publishes an init Bundle. Only enterRoom then starts a NodeJS
 * login. That login's response is handed to NodeJSManage. A later connect-status event with status
 * 1 calls enternodejsroom, which publishes the login data. init must run first: it builds the
 * children and registers for connect-status events.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.NodeJSPublishType;
import com.ixravel.syrifen.type.RoomManageType;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 入驻房间(观众身份进入房间)
 *
 */
public class AudienceRoomManage extends PhoneBaseRoomManage {
	
	/**
	 * Created lazily by getInstance with double-checked locking; the constructor is private, so
	 * this is the only instance.
	 */
	private static AudienceRoomManage mInstance;
	
	/**
	 * Null until a logintonodejs request succeeds; enterNodeJsRoom reads its token and publishes
	 * it, so it must be filled before status 1 arrives.
	 */
	private LoginRoomData mRoomData;
	/**
	 * Replaced on every successful enterroom response; loginToNodeJs, enterNodeJsRoom and
	 * pushInitMsg all read its roomId.
	 */
	private LiveRoomInfo mCurrentRoomInfo;
	private RoomHoster mCurrentHoster;
	private ChatUser mCurrentUser;
	
	private Gson gson = new Gson();
	/**
	 * Each counter is reset on success or after its last retry, so the next call again gets three
	 * retries; the counters are shared by all room ids.
	 */
	private static final int MAX_RETRIES = 3;
	private int roomInfoRetries = 0;
	private int loginRetries = 0;
	/**
	 * Set when a NodeJS login starts and cleared once enternodejsroom succeeds or fails; while set,
	 * status 4 does not start another login.
	 */
	private boolean connecting;
	/**
	 * 当前房间所拥有的所有管理器
	 */
	private Map<RoomManageType, IManage> mKidManageMap = new HashMap<RoomManageType, IManage>(); 
	
	public RoomHoster getmCurrentHoster() {
		return mCurrentHoster;
	}

	public  ChatUser getCurrentUser() {
		return mCurrentUser;
	}

	public  LiveRoomInfo getCurrentRoomInfo() {
		return mCurrentRoomInfo;
	}

	public  LoginRoomData getRoomData() {
		return mRoomData;
	}
	
	private AudienceRoomManage() {
		
	}
	
	/**
	 * Clears both the map and mListeners before refilling them, so calling init again leaves only
	 * the five new managers as listeners instead of adding to the old ones.
	 */
	private void initKidManageSet() {
		mKidManageMap.clear();
		mListeners.clear();
		mKidManageMap.put(RoomManageType.CHAT, new ChatManage());
		mKidManageMap.put(RoomManageType.GIFT, new GiftManage());
		mKidManageMap.put(RoomManageType.AUDIENCE, new AudienceManage());
		mKidManageMap.put(RoomManageType.MORE, new MoreManage());
		
		mKidManageMap.put(RoomManageType.PULLSTREAMVIDEO, new PullStreamVideoManage());
		
		for (IManage r : mKidManageMap.values()) {
			mListeners.add(r);
		}
	}
	
	/**
	 * 唯一入口 单例
	 */
	public static AudienceRoomManage getInstance() {
		if (mInstance == null) {
			synchronized (AudienceRoomManage.class) {
				if (mInstance == null) {
					mInstance = new AudienceRoomManage();
				}
			}
		}
		return mInstance;
	}
	
	
	/**
	 * Only connect-status events are handled; they are posted to mHandler with what 1, so
	 * onConnectStatusChange runs on the thread that owns mHandler and not on the caller's thread.
	 */
	@Override
	public void onReceiveEvent(EventPublisher p, Object data) {    
		System.out.println("onReceiveEvent");
		if (data instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent)data;
			switch (event.getType()) {
			case onConnectStatusChange:
				System.out.println("onConnectStatusChange");
				Message message = mHandler.obtainMessage();
				message.obj = event;
				message.what = 1;
				mHandler.sendMessage(message);
				break;
			}
		}
	}
	
	/**
	 * 网络状态
	 * @param event
	 */
	private void onConnectStatusChange(NodeJSEvent event) {
		// Status 1 enters the NodeJS room, status 4 starts a new login unless one is already
		// running, and every other status is ignored.
		int status = (Integer)event.getData();
		switch (status) {
		case 1:
			enterNodeJsRoom();
			break;
			
		case 4:
			if (!connecting) {
				loginToNodeJs();
			}
			break;
		}
	}
	
	/**
	 * 启动房间
	 * @param roomId
	 */
	public void enterRoom(String roomId) {
		// The false flag makes a successful reply start a NodeJS login; loginToRoom passes true,
		// so it only refreshes the room data and republishes the init Bundle.
		requestRoomInfo(roomId, false);
	}
	
	/**
	 * 结束房间
	 */
	public void leaveRoom() {
		// Only removes NodeJS listeners; stored room data and child managers stay until release.
		NodeJSManage.getInstance().removeAllOn();
	}
	
	/**
	 * 登录到房间
	 */
	public void loginToRoom(String roomId) {
		requestRoomInfo(roomId, true);
	}
	
	private void requestRoomInfo(final String roomId, final boolean isReconnect) {
		// For roomId "42" this is room_url + "42/enterroom?PHPSESSID=" followed by the session id.
		String url = NetWorkInfo.room_url + roomId + "/enterroom" + "?PHPSESSID=" + AppData.sessionID;
		HttpUtils.getJson(url, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				roomInfoRetries = 0;
				int code = response.optInt("code");
				// A code of 0 means success; any other code is published as an onKick event
				// carrying the server's info text.
				if (code == 0) {
					JSONObject data = HttpUtils.getJsonObject(response, "data");
					JSONObject visitorInfo = HttpUtils.getJsonObject(data, "visitorInfo");
					mCurrentUser = gson.fromJson(visitorInfo.toString(), ChatUser.class);
					System.out.println("mCurrentUser:" + mCurrentUser);
					
					JSONObject roomInfo = HttpUtils.getJsonObject(data, "roomInfo");
					mCurrentRoomInfo = gson.fromJson(roomInfo.toString(), LiveRoomInfo.class);
					JSONObject el = HttpUtils.getJsonObject(data, "hosterInfo");
					mCurrentHoster = gson.fromJson(el.toString(), RoomHoster.class);
					if (!isReconnect) {
						loginToNodeJs();
					}
					// Runs after the three fields are assigned because the Bundle carries all of
					// them.
					pushInitMsg();
				} else {
					try {
						// Example: info "X" with kickLeftTime 5 gives "X\n还剩5分钟".
						if (code == 114) {
							StringBuilder s = new StringBuilder(response.getString("info"));
							s.append("\n还剩");
							s.append(response.getJSONObject("data").getInt("kickLeftTime"));
							s.append("分钟");
							publishEventData(new NodeJSEvent(NodeJSPublishType.onKick, s.toString()));
						} else {
							publishEventData(new NodeJSEvent(NodeJSPublishType.onKick, response.getString("info")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure re-issues the same request with the same flag, at most three times in
				// a row.
				if (roomInfoRetries < MAX_RETRIES) {
					roomInfoRetries++;
					requestRoomInfo(roomId, isReconnect);
				} else {
					// After the fourth failure in a row nothing is published and the counter
					// resets for the next call.
					roomInfoRetries = 0;
				}
			}
		});
	}
	
	private void loginToNodeJs() {
		// This stays set until an enternodejsroom request succeeds or fails, which happens only
		// after a status 1 event.
		connecting = true;
		// Needs mCurrentRoomInfo, so requestRoomInfo must have succeeded first.
		String url = NetWorkInfo.room_url + mCurrentRoomInfo.roomId + "/logintonodejs" + "?PHPSESSID=" + AppData.sessionID;
		HttpUtils.postJson(url, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loginRetries = 0;
				mRoomData = gson.fromJson(HttpUtils.getJsonObject(response, "data").toString(), LoginRoomData.class);
				
				//链接nodejs服务器
				NodeJSManage.getInstance().Login(mRoomData, mCurrentRoomInfo.roomId);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (loginRetries < MAX_RETRIES) {
					loginRetries++;
					loginToNodeJs();
				} else {
					loginRetries = 0;
				}
			}
		});
	}
	
	private void enterNodeJsRoom() {
		String url = NetWorkInfo.room_url + mCurrentRoomInfo.roomId + "/enternodejsroom" + "?PHPSESSID=" + AppData.sessionID;
		RequestParams params = new RequestParams();
		// The token comes from the logintonodejs response, so this request depends on that login
		// having succeeded.
		params.put("repeat", 0);
		params.put("token", mRoomData.getToken());
		HttpUtils.postJson(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				connecting = false;
				// Publishes the LoginRoomData object itself; ChatManage passes any LoginRoomData
				// it receives on unchanged.
				publishEventData(mRoomData);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				connecting = false;
			}
		});
	}
	
	/**
	 * Receivers tell this Bundle apart by its type key "KEY_INITINFO"; ChatManage forwards any
	 * Bundle as it is.
	 */
	private void pushInitMsg() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "KEY_INITINFO");
		bundle.putString("roomId", mCurrentRoomInfo.roomId);
		bundle.putParcelable("KEY_HOSTERINFO", mCurrentHoster);
		bundle.putParcelable("KEY_ROOMINFO", mCurrentRoomInfo);
		bundle.putParcelable("KEY_USERINFO", mCurrentUser);
		publishEventData(bundle);
	}

	@Override
	public void init() {
		// The children are built first, then each one is initialised and added to the singleton,
		// and this manager registers for connect status last.
		initKidManageSet();
		//初始化并向单例发注册
		for (IManage r : mKidManageMap.values()) {
			r.init();
			mInstance.add(r);
		}
		
		//register 
		registerToNodeJS();
	}
	
	/**
	 * 向nodejs注册
	 */
	private void registerToNodeJS() {
		NodeJSManage.getInstance().register(NodeJSPublishType.onConnectStatusChange, this);
		NodeJSManage.getInstance().register(NodeJSPublishType.onConnectStatusChange, this);
	}
	
	@Override
	public IManage getManageByType(RoomManageType type) {
		// Returns null before init or for a type that is not one of the five registered.
		return mKidManageMap.get(type);
	}

	@Override
	public void release() {
		// The children are released, but the map keeps them until the next init rebuilds it.
		NodeJSManage.getInstance().unRegister(NodeJSPublishType.onConnectStatusChange, this);
		for (IManage r : mKidManageMap.values()) {
			r.release();
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				onConnectStatusChange((NodeJSEvent)msg.obj);
				break;
			}
		};
	};
	
}
