/*
 * Reads a count and a limit from a JSON reply and passes them to
 * LiveActivity.updateSpringProgress. Only code 0 is acted on; malformed JSON just prints the stack
 * trace.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CountLimitResponseHandler extends JsonHttpResponseHandler
{
	final LiveActivity activity;

	CountLimitResponseHandler(LiveActivity liveActivity)
	{
		super();
		activity = liveActivity;
	}

	@Override
	public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		try
		{
			if (jsonobject.getInt("code") == 0)
			{
				// The values sit two levels deep, e.g.
				// {"code":0,"data":{"data":{"count":3,"limit":10}}} leads to
				// updateSpringProgress(3, 10).
				jsonobject = jsonobject.getJSONObject("data").getJSONObject("data");
				activity.updateSpringProgress(jsonobject.getInt("count"), jsonobject.getInt("limit"));
				return;
			}
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
