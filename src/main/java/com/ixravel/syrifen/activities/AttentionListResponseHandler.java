/*
 * Handles the response to the request for MyAttentionActivity's followed-user list. With code 0,
 * Gson parses the "data" string into activity.attentionUsers. An empty list then loads the search
 * history; otherwise a LiveUserAdapter is built over the list, the activity is set as its
 * listener, and the list is shown. Message 11 then goes to the activity handler. A network failure
 * or a JSON parse error dismisses the loading dialog and shows the network-required toast.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.LiveUserAdapter;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AttentionListResponseHandler extends JsonHttpResponseHandler {

	final MyAttentionActivity activity;
	
	AttentionListResponseHandler(MyAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingHelper.dismissProgressDialog();
		new ToastHelper(activity, activity.getResources().getString(R.string.toast_network_required)).show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if(code == 0) {
				String data = response.getString("data");
				// The type token keeps the generic List<UserModel> type at runtime, so Gson builds
				// UserModel elements rather than untyped maps.
				activity.attentionUsers = (List<UserModel>)activity.gson.fromJson(data, new AttentionUserListTypeToken(this).getType());
				// An empty list, for example data "[]", skips the adapter, so listView keeps its
				// previous adapter and visibility while message 11 is still sent.
				if(activity.attentionUsers.size() == 0) {
					activity.loadSearchHistory();
				} else {
					activity.dialogAdapter = new LiveUserAdapter(activity, activity.attentionUsers);
					activity.dialogAdapter.setListener(activity);
					activity.listView.setAdapter(activity.dialogAdapter);
					activity.listView.setVisibility(View.VISIBLE);
				}
				activity.handler.sendEmptyMessage(11);
			}
			// Loading is dismissed for any code; the catch below dismisses it if parsing throws.
			activity.loadingHelper.dismissProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.loadingHelper.dismissProgressDialog();
			new ToastHelper(activity, activity.getResources().getString(R.string.toast_network_required)).show();
		}
	}

}
