package com.ixravel.syrifen.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixravel.syrifen.entity.TaskReward;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The answer of the task reward request: on code 0 the reward in data is shown as the text
 * LiveHelper.buildTaskRewardText makes; nothing is shown for an empty reward or another code.
 */
class TaskRewardCallback extends JsonHttpResponseHandler {
	final String configName;
	final Context context;

	TaskRewardCallback(String configName, Context context) {
		this.configName = configName;
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		if (response.optInt("code", -1) != 0 || data == null) {
			return;
		}
		TaskReward reward = new Gson().fromJson(data.toString(), TaskReward.class);
		String text = LiveHelper.buildTaskRewardText(reward);
		if (!TextUtils.isEmpty(text)) {
			new ToastHelper(context, text).show();
		}
	}
}
