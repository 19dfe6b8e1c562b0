/*
 * Turns the server's reply to a posted broadcast into feedback on the chat controller's activity.
 * It reads the message type from the BroadcastSendHandler that created it, and the useItem flag
 * that handler worked out. A toast naming the cost appears only when useItem is 0. Otherwise the
 * code picks a recharge dialog or the server's info text.
 */
package com.ixravel.syrifen.controller;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ToastHelper;

class BroadcastResultHandler extends JsonHttpResponseHandler {
	
	final BroadcastSendHandler sendHandler;
	final int useItem;
	
	BroadcastResultHandler(BroadcastSendHandler sendHandler, int useItem) {
		this.sendHandler = sendHandler;
		this.useItem = useItem;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			int code = response.getInt("code");
			// On code 0, message type 1 uses the silver horn text and type 2 the gold horn text,
			// each with its own LiveRoomState count; any other type shows nothing.
			if (code == 0) {
				switch (sendHandler.messageType) {
				case 1:
					if (useItem == 0) {
						String message = "您成功发送了银喇叭消息，消耗了您" + LiveRoomState.heartbeatCount + "聊币";
						new ToastHelper(sendHandler.controller.getActivity(), message).show();
					}
					break;
				case 2:
					if (useItem == 0) {
						String message = "您成功发送了金喇叭消息，消耗了您" + LiveRoomState.retryCount + "聊币";
						new ToastHelper(sendHandler.controller.getActivity(), message).show();
					}
					break;
				default:
					break;
				}
			} else if (code == 140) {
				new DialogFactory(sendHandler.controller.getActivity()).createRechargeDialog();
			} else {
				new ToastHelper(sendHandler.controller.getActivity(), 
						response.getString("info")).show();
			}
		} catch (JSONException e) {
			// A reply missing code or info is only logged, so the user sees nothing.
			e.printStackTrace();
		}
	}
}
