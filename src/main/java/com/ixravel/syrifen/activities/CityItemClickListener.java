/*
 * Handles a tap on a city in CityActivity's list. With no network it only shows a toast. Otherwise
 * it shows the loading dialog, sets CityActivity.canClose to false, and posts the chosen city's
 * name as birth to chatUrl with streamName as the PHPSESSID query value. CityUploadResponseHandler
 * gets the reply together with the tapped position.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AnchorDetailBean;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;

class CityItemClickListener implements AdapterView.OnItemClickListener
{

	final CityActivity activity;

	CityItemClickListener(CityActivity cityActivity)
	{
		super();
		activity = cityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l)
	{
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
		{
			(new ToastHelper(activity.getApplicationContext(), "网络状态不好，请检查网络"))
					.show();
		} else
		{
			// The isShowing check avoids calling show on a dialog that is already visible.
			if (!activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.show();
			}
			// canClose is static and stays false until the reply handler sets it back to true.
			CityActivity.canClose = false;
			RequestParams requestParams = new RequestParams();
			requestParams.put("birth",
					((AnchorDetailBean.CityListBean) activity.cityList.get(i))
							.getName());
			HttpUtils.postJson((new StringBuilder()).append(ApiUrls.chatUrl)
					.append("?PHPSESSID=").append(LiveRoomState.streamName)
					.toString(), requestParams, new CityUploadResponseHandler(
					this, i));
		}
	}
}
