/*
 * Handles the reply to a first request and, when that succeeds, posts the actual broadcast. On
 * code 0 it reads data.num and adds the message content and an isUseItem flag to the same
 * RequestParams. It then posts them to the room's broadcast URL, with a BroadcastResultHandler
 * that reports the result. A failed request shows a send-failed toast.
 */
package com.ixravel.syrifen.controller;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;

class BroadcastSendHandler extends JsonHttpResponseHandler {
	
	final ChatController controller;
	final RequestParams params;
	final String content;
	final int messageType;
	
	BroadcastSendHandler(ChatController controller, RequestParams params, String content, int messageType) {
		this.controller = controller;
		this.params = params;
		this.content = content;
		this.messageType = messageType;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		// The activity can be gone by the time the request fails, so no toast is built then.
		if (controller.getActivity() == null) {
			return;
		}
		new ToastHelper(controller.getActivity(), controller.getActivity().getString(R.string.send_failed)).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject dataObj = response.getJSONObject("data");
				int num = dataObj.getInt("num");
				params.put("content", content);
				// Any positive num sets the flag. For example num 2 gives 1 and num 0 gives 0. The
				// same value goes to BroadcastResultHandler, which skips the cost toast when it is
				// 1.
				int isUseItem = num > 0 ? 1 : 0;
				params.put("isUseItem", isUseItem);
				
				// The URL is built from the controller's roomId, with LiveRoomState.streamName
				// sent as the PHPSESSID query value.
				HttpUtils.postJson(ApiUrls.roomApiUrl + controller.roomId + "/broadcast?PHPSESSID=" +
						LiveRoomState.streamName, params, new BroadcastResultHandler(this, isUseItem));
			}
		} catch (JSONException e) {
		}
	}
}
