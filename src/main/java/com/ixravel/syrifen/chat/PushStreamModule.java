package com.ixravel.syrifen.chat;

import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.event.EventSource;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Module behind the anchor's push stream (PanelType.PUSHSTREAMVIDEO): it holds the room the anchor
 * broadcasts from, tells the server when the live starts (stream name, then title) and when it ends,
 * and logs each viewer who enters. Its controller is KsyPushStreamVideoControler.
 */
public class PushStreamModule extends ChatModule {

	public LiveRoomInfo liveInfo;
	/** The room's hoster: ShareHelper builds the shared link from it. */
	public RoomHoster shareUrl;
	public ChatUser chatUser;
	/** The text of the last share reward. */
	public String shareReward;
	/** Set when startPush comes before the room info; the push starts once the info is in. */
	private boolean pushWaiting;
	private String streamName;
	private boolean live;

	@Override
	public void start() {
		NodeJSManage.getInstance().register(SocketEvent.onAddData, this);
	}

	/**
	 * A live the server was told of is ended here, so leaving the room by any path ends it.
	 */
	@Override
	public void stop() {
		NodeJSManage.getInstance().unRegister(SocketEvent.onAddData, this);
		if (live) {
			endLive();
		}
		listeners.clear();
	}

	/** The anchor confirmed the start: the controller starts the streamer once the room is known. */
	public void startPush() {
		if (liveInfo == null) {
			pushWaiting = true;
		} else {
			dispatch("STARTPUSH");
		}
	}

	/**
	 * The streamer is sending: the server marks the room live under this stream name, then takes
	 * the title.
	 */
	public void startPushStream(String name, final String title) {
		streamName = name;
		postStart(new StartLiveHandler(this, title));
	}

	/** After a reconnect the stream is announced again under its name. */
	public void refreshPush() {
		if (streamName != null) {
			postStart(new StartLiveHandler(this, null));
		}
	}

	private void postStart(JsonHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("streamName", streamName);
		params.put("roomId", liveInfo.roomId);
		params.put("isREC", 0);
		HttpUtils.postJson(ApiUrls.LIVE_START_URL + "?PHPSESSID=" + LiveRoomState.streamName, params, handler);
	}

	final void onLiveStarted(String title) {
		live = true;
		dispatch("StartLive");
		if (title != null) {
			RequestParams params = new RequestParams();
			params.put("uid", LiveRoomState.userId);
			params.put("title", title);
			HttpUtils.postJson(ApiUrls.LIVE_TITLE_URL + "?PHPSESSID=" + LiveRoomState.streamName, params,
					new JsonHttpResponseHandler());
		}
	}

	public void endLive() {
		live = false;
		RequestParams params = new RequestParams();
		params.put("roomId", liveInfo.roomId);
		HttpUtils.postJson(ApiUrls.LIVE_END_URL + "?PHPSESSID=" + LiveRoomState.streamName, params,
				new JsonHttpResponseHandler());
	}

	/** A share from the start screen completed: the share task's reward is claimed. */
	public void onShareComplete() {
		HttpUtils.getJson(ApiUrls.shareRewardUrl + "?PHPSESSID=" + LiveRoomState.streamName, null,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						JSONObject data = response.optJSONObject("data");
						if (response.optInt("code", -1) == 0 && data != null) {
							shareReward = data.optString("info");
							dispatch("SHAREREWARD");
						}
					}
				});
	}

	/** 增加观众人数 */
	private void addAudience(String uid) {
		RequestParams params = new RequestParams();
		params.put("roomId", liveInfo.roomId);
		params.put("uid", uid);
		HttpUtils.postJson(ApiUrls.LIVE_AUDIENCE_URL + "?PHPSESSID=" + LiveRoomState.streamName, params,
				new JsonHttpResponseHandler());
	}

	@Override
	public void onReceiveEvent(EventSource source, Object data) {
		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			if ("KEY_INITINFO".equals(bundle.getString("type"))) {
				chatUser = bundle.getParcelable("KEY_USERINFO");
				liveInfo = bundle.getParcelable("KEY_ROOMINFO");
				shareUrl = bundle.getParcelable("KEY_HOSTERINFO");
				dispatch(bundle);
				if (pushWaiting) {
					pushWaiting = false;
					dispatch("STARTPUSH");
				}
			}
		}
		if (data instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent) data;
			if (event.getType() == SocketEvent.onAddData && liveInfo != null) {
				ChatUser user = (ChatUser) ((ChatListDataBean) event.getData()).getData();
				addAudience(user.getUserId());
			}
		}
	}
}
