/*
 * Handles the JSON reply to a follow request for the phone room controller.
 */
package com.ixravel.syrifen.controller;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowActionHandler extends JsonHttpResponseHandler {

	final PhoneRoomController owner;

	FollowActionHandler(PhoneRoomController controller) {
		owner = controller;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// Code 0 means the follow took effect: the button reads as followed and is disabled so
			// the request cannot be sent twice. Any other code shows the server's info text.
			if (response.getInt("code") == 0) {
				owner.getActivity().btn_attente.setText("已关注");
				owner.getActivity().btn_attente.setEnabled(false);
				owner.getActivity().btn_attente.setClickable(false);
				new ToastHelper(owner.getActivity(), "关注成功").show();
			} else {
				new ToastHelper(owner.getActivity(), response.getString("info")).show();
			}
		} catch (JSONException e) {
			// Missing code or info keys end up here; the error is only logged and no toast
			// appears.
			e.printStackTrace();
		}

	}

}
