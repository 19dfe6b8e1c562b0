/*
 * Passes the daily-tasks reply to DailyTasksActivity. A failure switches the screen to the error
 * layout, and a success hands the whole JSON reply to handleTaskResponse with no code check here.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import com.ixravel.syrifen.R;

class DailyTasksResponseHandler extends JsonHttpResponseHandler
{

	final DailyTasksActivity activity;

	DailyTasksResponseHandler(DailyTasksActivity dailyTasksActivity)
	{
		super();
		activity = dailyTasksActivity;
	}

	@Override
	public void onFailure(int i, Header[] aheader, Throwable throwable,
			JSONObject jsonobject)
	{
		super.onFailure(i, aheader, throwable, jsonobject);
		activity.showState(R.id.error_layout);
	}

	@Override
	public void onSuccess(int i, Header[] aheader, JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		activity.handleTaskResponse(jsonobject);
	}
}
