/*
 * Starts a repeating watch timer from the server's reply. When code and status are both 0, it
 * schedules a WatchTimerTask on a new Timer stored in taskTimer. A failed request calls
 * completeTask instead.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WatchTimerResponseHandler extends JsonHttpResponseHandler
{
	final LiveActivity activity;

	WatchTimerResponseHandler(LiveActivity liveActivity)
	{
		super();
		activity = liveActivity;
	}

	@Override
	public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
	{
		activity.completeTask();
	}

	@Override
	public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		try
		{
			if (jsonobject.getInt("code") == 0)
			{
				jsonobject = jsonobject.getJSONObject("data");
				i = jsonobject.getInt("status");
				int j = jsonobject.getInt("watchsTimes");
				if (i == 0)
				{
					// Fires every "watchsTimes" seconds
					activity.taskTimer = new Timer();
					// Both the first delay and the period are watchsTimes seconds, e.g. 60 gives a
					// first run after 60000 ms and then one every 60000 ms.
					activity.taskTimer.schedule(new WatchTimerTask(this), j * 1000, 1000 * j);
					return;
				}
			}
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
