/*
 * Runs one live broadcast session for a room. A "KEY_INITINFO" bundle event stores the current
 * user, room and host, then passes the bundle on to listeners, followed by a "DISMISSLOADING"
 * signal. startLive, endLive and addAudience post the stored room id to the server, and liveTitle
 * does so through startLive, so the init event has to come first. init subscribes this object to
 * the onAddData push event, whose entering user triggers an audience request. release unsubscribes
 * it and drops all listeners.
 */
package com.ixravel.syrifen.manage;

import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.pomelo.NodeJSManage;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.interfaces.EventPublisher;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.NodeJSPublishType;

import org.apache.http.Header;
import org.json.JSONObject;

public class PushStreamVideoManage extends IManage {
	
	/**
	 * Filled only by the KEY_INITINFO event; its roomId is read by every request here that sends a
	 * room id.
	 */
	public LiveRoomInfo mCurrentRoomInfo;
	public RoomHoster mCurrentHoster;

	public ChatUser mCurrentUser;

	@Override
	public void onReceiveEvent(EventPublisher publisher, Object data) {
		if (data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			String type = bundle.getString("type");
			// The bundle is forwarded unchanged after its three parcelables are stored, so
			// listeners can read the same keys.
			if (type.equals("KEY_INITINFO")) {
				mCurrentUser = bundle.getParcelable("KEY_USERINFO");
				mCurrentRoomInfo = bundle
						.getParcelable("KEY_ROOMINFO");
				mCurrentHoster = bundle.getParcelable("KEY_HOSTERINFO");
				publishEventData(bundle);
				publishEventData("DISMISSLOADING");
			}
		}

		if (data instanceof NodeJSEvent) {
			NodeJSEvent event = (NodeJSEvent) data;
			switch (event.getType()) {
				case onAddData:
					// The onAddData payload is expected to be a ChatListDataBean that wraps the
					// ChatUser who entered; any other shape fails these casts.
					ChatListDataBean dataBean = (ChatListDataBean) event.getData();
					ChatUser enterUser=(ChatUser) dataBean.getData();
					addAudience(enterUser.getUserId());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Posts the stream name and room id, with the session id as a query parameter and recording
	 * fixed at 0. Only a successful response publishes "StartLive"; a failure publishes nothing.
	 */
	public void startLive(String streamName) {
		String commitUrl = NetWorkInfo.post_phonelive_start + "?PHPSESSID="
				+ AppData.sessionID;
		RequestParams params = new RequestParams();
		params.put("streamName", streamName);
		params.put("roomId", mCurrentRoomInfo.roomId);
		params.put("isREC", 0);
		HttpUtils.postJson(commitUrl, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
			                      JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				publishEventData("StartLive");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
			                      Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	public void endLive() {
		endLive(true);
	}

	/**
	 * On failure, the request is repeated once with retry set to false, so at most two end
	 * requests are sent.
	 */
	private void endLive(final boolean retry) {
		String strUrl = NetWorkInfo.post_phonelive_end + "?PHPSESSID="
				+ AppData.sessionID;
		RequestParams params = new RequestParams();
		params.put("roomId", mCurrentRoomInfo.roomId);
		HttpUtils.postJson(strUrl, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						
						if (retry) {
							endLive(false);
						}
					}
				});

	}
	
	public void liveTitle(final String title, final String time) {
		liveTitle(title, time, true);
	}

	/**
	 * Only the first call starts the stream, named "stream_name" + uid + "_" + time; for example,
	 * uid 42 and time 123 give "stream_name42_123". The retry passes first as false, so the stream
	 * is not started again and the title is posted at most twice.
	 */
	private void liveTitle(final String title, final String time, final boolean first) {
		if (first) {
			startLive("stream_name" + AppData.uid + "_" + time);
		}
		String url = NetWorkInfo.post_phonelive_title + "?PHPSESSID="
				+ AppData.sessionID;
		RequestParams params = new RequestParams();
		params.put("uid", AppData.uid);
		params.put("title", title);
		HttpUtils.postJson(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (first) {
					liveTitle(title, time, false);
				}
			}
		});
	}

	/**
	 * 增加观众人数
	 */
	private void addAudience(String uid) {
		RequestParams param = new RequestParams();
		param.put("roomId", mCurrentRoomInfo.roomId);
		param.put("uid", uid);
		// Sent without the session query parameter, and a failure is ignored.
		HttpUtils.postJson(NetWorkInfo.ADD_PHONE_LIVE_AUDIENCE, param, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
			                      JSONObject response) {
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	public PushStreamVideoManage() {
	}

	@Override
	public void init() {
		NodeJSManage.getInstance().register(NodeJSPublishType.onAddData, this);
	}

   @Override
   public void release() {
	   // Unsubscribes from the same event type that init subscribed to, so this object stops
	   // getting onAddData events.
	   NodeJSManage.getInstance().unRegister(NodeJSPublishType.onAddData, this);
	   mListeners.clear();
   }

	
}
