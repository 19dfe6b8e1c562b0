package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.AnchorDetailBean;
import com.ixravel.syrifen.tools.JsonUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class AnchorDetailResponseHandler extends JsonHttpResponseHandler
{
	final AnchorDetailActivity activity;

	AnchorDetailResponseHandler(AnchorDetailActivity anchordetailactivity)
	{
		super();
		activity = anchordetailactivity;
	}

	@Override
	public void onFailure(int i, Header aheader[], String s, Throwable throwable)
	{
		super.onFailure(i, aheader, s, throwable);
	}

	/**
	 * Runs after both success and failure, so the loading UI always clears and shouldReload
	 * resets.
	 */
	@Override
	public void onFinish()
	{
		super.onFinish();
		activity.shouldReload = false;
		activity.loadingBar.setVisibility(4);
		if (activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		// optInt falls back to -1, so a missing code counts as failure and shows the info text.
		if (jsonobject.optInt("code", -1) == 0)
		{
			activity.anchorBean = (AnchorDetailBean)JsonUtils.fromJson(jsonobject.optJSONObject("data").toString(), AnchorDetailBean.class);
			activity.initPushNotification();
			return;
		} else
		{
			(new ToastHelper(activity, jsonobject.optString("info"))).show();
			return;
		}
	}
}
