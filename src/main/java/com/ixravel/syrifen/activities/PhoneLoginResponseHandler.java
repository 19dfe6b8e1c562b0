/*
 * Handles the phone-login reply, whose data array is parsed into ServerInfo entries. With exactly
 * one entry, optional isRec and reward fields are copied into LiveRoomState and login continues
 * through loginByUid with that entry's url. With any other count the loading dialog closes and
 * showAccountPicker lets the user choose. A nonzero code shows the server's info message, and a
 * JSONException is routed to onFailure so the loading dialog is dismissed on that path too.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneLoginResponseHandler extends JsonHttpResponseHandler {
	final PhoneLogin activity;
	
	PhoneLoginResponseHandler(PhoneLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		activity.loadingDialog.dismiss();
		new ToastHelper(activity, activity.getString(R.string.network_error)).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			if (response.getInt("code") == 0) {
				List<ServerInfo> userList = activity.gson.fromJson(response.getJSONArray("data").toString(), new PhoneLoginUserListTypeToken(this).getType());
				if (userList.size() == 1) {
					// The first element is read again as raw JSON because isRec and reward are not
					// fields of ServerInfo.
					JSONObject data = response.getJSONArray("data").getJSONObject(0);
					if (!data.isNull("isRec")) {
						LiveRoomState.extraInfo = data.getString("isRec");
					}
					if (!data.isNull("reward")) {
						activity.regeditGifts = activity.gson.fromJson(data.getJSONObject("reward").getJSONArray("list").toString(), new RegeditGiftListTypeToken(this).getType());
						// mirrorEnabled is set only when at least one RegeditGift parsed; addAll
						// appends to the static list rather than replacing it.
						if (activity.regeditGifts.size() > 0) {
							LiveRoomState.mirrorEnabled = true;
							LiveRoomState.regeditGifts.addAll(activity.regeditGifts);
						}
					}
					activity.loginByUid(userList.get(0).url);
				} else {
					activity.loadingDialog.dismiss();
					activity.showAccountPicker(userList);
				}
			} else {
				activity.loadingDialog.dismiss();
				new ToastHelper(activity, response.getString("info")).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(statusCode, headers, e, (JSONObject) null);
		}
	}
}
