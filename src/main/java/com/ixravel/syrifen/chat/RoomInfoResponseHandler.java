/*
 * Handles the room info reply for LiveRoomManager. On code 0 it stores the visitor, room and host
 * data on the manager, starts the socket login unless this is a refresh, and dispatches the init
 * Bundle. Any other code is turned into an onKick event that carries the server's info text.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.events.SocketEvent;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.NodeJSEvent;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.tools.HttpUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RoomInfoResponseHandler extends JsonHttpResponseHandler {
	final LiveRoomManager owner;
	/**
	 * True for reenterRoom requests; on success no socket login is started.
	 */
	final boolean refresh;
	final String roomId;
	/**
	 * Static, so all requests share one retry flag; any success clears it.
	 */
	private static boolean retriedAfterFailure;

	RoomInfoResponseHandler(LiveRoomManager owner, boolean refresh, String roomId) {
		this.owner = owner;
		this.refresh = refresh;
		this.roomId = roomId;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// A first failure re-issues the same request once, with the same refresh flag.
		if (retriedAfterFailure) {
			retriedAfterFailure = false;
			return;
		}
		retriedAfterFailure = true;
		owner.requestRoomInfo(roomId, refresh);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		retriedAfterFailure = false;
		int code = response.optInt("code");
		if (code == 0) {
			System.out.println("mCurrentUser:"+String.valueOf(owner.currentUser));
			JSONObject data = HttpUtils.getJsonObject(response, "data");
			// All three values are stored before loginToNodejs, which needs roomInfo, and before
			// dispatchInitInfo, which packs all three.
			owner.parseUserInfo(HttpUtils.getJsonObject(data, "visitorInfo"));
			owner.roomInfo = owner.gson.fromJson(HttpUtils.getJsonObject(data, "roomInfo").toString(), LiveRoomInfo.class);
			owner.hoster = owner.gson.fromJson(HttpUtils.getJsonObject(data, "hosterInfo").toString(), RoomHoster.class);
			if (!refresh) {
				owner.loginToNodejs();
			}
			owner.dispatchInitInfo();
		} else {
			try {
				// Code 114 adds data.kickLeftTime between two fixed text pieces; if either field
				// is missing, the exception is printed and no event is dispatched.
				if (code == 114) {
					StringBuilder msg = new StringBuilder(response.getString("info")).append("\n\u8fd8\u5269").append(response.getJSONObject("data").getInt("kickLeftTime"))
							.append("\u5206\u949f");
					owner.dispatch(new NodeJSEvent(SocketEvent.onKick, msg.toString()));
				} else {
					owner.dispatch(new NodeJSEvent(SocketEvent.onKick, response.getString("info")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
