package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.tools.HttpUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the anchor's enterroom response (the same steps as LiveRoomManager's
 * RoomInfoResponseHandler): room, hoster and own user, then the socket login and the init info.
 */
class EnterRoomResponseHandler extends JsonHttpResponseHandler {
	final ChatManager owner;
	final String roomId;

	EnterRoomResponseHandler(ChatManager owner, String roomId) {
		this.owner = owner;
		this.roomId = roomId;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// A failure is reported instead of re-issuing the same request.
		owner.dispatch(new NodeJSEvent(SocketEvent.onKick, "网络不给力"));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int code = response.optInt("code");
		if (code == 0) {
			JSONObject data = HttpUtils.getJsonObject(response, "data");
			owner.parseChatUser(HttpUtils.getJsonObject(data, "visitorInfo"));
			// roomInfo and hoster must be set before loginToNodejs and sendInitInfo, which read them.
			owner.roomInfo = owner.gson.fromJson(HttpUtils.getJsonObject(data, "roomInfo").toString(), LiveRoomInfo.class);
			owner.hoster = owner.gson.fromJson(HttpUtils.getJsonObject(data, "hosterInfo").toString(), RoomHoster.class);
			owner.loginToNodejs();
			owner.sendInitInfo();
		} else {
			try {
				owner.dispatch(new NodeJSEvent(SocketEvent.onKick, response.getString("info")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
