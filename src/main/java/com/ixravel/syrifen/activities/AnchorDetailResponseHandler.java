/*
 * Handles the JSON reply for an anchor's details on behalf of AnchorDetailActivity. A reply with
 * code 0 parses "data" into the activity's anchorBean and then calls initPushNotification; any
 * other code shows the server's "info" text as a toast. onFinish runs after either outcome: it
 * clears shouldReload, hides the loading bar and dismisses the loading dialog if it is showing.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.AnchorDetailBean;
import com.ixravel.syrifen.tools.JsonUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class AnchorDetailResponseHandler extends JsonHttpResponseHandler
{
	final AnchorDetailActivity activity;

	AnchorDetailResponseHandler(AnchorDetailActivity anchorDetailActivity)
	{
		super();
		activity = anchorDetailActivity;
	}

	@Override
	public void onFailure(int statusCode, Header headers[], String responseString, Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		activity.shouldReload = false;
		activity.loadingBar.setVisibility(View.INVISIBLE);
		if (activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		// optInt falls back to -1, so a reply with no "code" field takes the toast branch.
		if (response.optInt("code", -1) == 0)
		{
			activity.anchorBean = (AnchorDetailBean)JsonUtils.fromJson(response.optJSONObject("data").toString(), AnchorDetailBean.class);
			activity.initPushNotification();
			return;
		} else
		{
			(new ToastHelper(activity, response.optString("info"))).show();
			return;
		}
	}
}
