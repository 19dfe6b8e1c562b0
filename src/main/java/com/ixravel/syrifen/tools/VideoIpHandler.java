/*
 * Stores the suggested and backup stream addresses from the address lookup and logs how long the
 * lookup took; onFinish then requests room info whether the lookup succeeded or failed.
 */
package com.ixravel.syrifen.tools;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VideoIpHandler extends JsonHttpResponseHandler
{
	final VideoViewManager manager;
	final long startTime;

	VideoIpHandler(VideoViewManager manager, long startTime)
	{
		this.manager = manager;
		this.startTime = startTime;
	}

	@Override
	public void onFinish()
	{
		manager.requestRoomInfo();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		try
		{
			manager.suggestedIp = response.getJSONArray("sug").getString(0);
			List<String> list = new Gson().fromJson(response.getJSONArray("bak").toString(), new VideoIpTypeToken(this).getType());
			manager.backupIps = list;
			// startTime comes from System.nanoTime, so dividing by 1000 twice logs milliseconds;
			// for example, 250,000,000 ns becomes 250.
			long elapsedTime = System.nanoTime() - startTime;
			LiveHelper.appendLocalLog("getVideoIP_TIME:" + (elapsedTime / 1000L / 1000L));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
