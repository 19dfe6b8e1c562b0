/*
 * ShareSDK callback: when a share completes, it requests the share reward URL with
 * LiveRoomState.streamName as the PHPSESSID query parameter. GiftMessageResponseHandler handles
 * the reply; cancel and error do nothing.
 */
package com.ixravel.syrifen.activities;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.HashMap;

class ShareActionListener
	implements PlatformActionListener
{
	final LiveActivity activity;

	ShareActionListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onCancel(Platform platform, int i)
	{
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashmap)
	{
		// Each completed share sends its own request, so two shares produce two reward requests.
		HttpUtils.getJsonWithContext(activity, ApiUrls.shareRewardUrl + "?PHPSESSID=" + LiveRoomState.streamName, null, new GiftMessageResponseHandler(this));
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable)
	{
	}
}
