/*
 * Handles a task-reward reply. With code 0 it parses the data into a TaskReward, appends its text
 * to chat as a plain message, and stops the activity's taskTimer once the reward status is 2.
 */
package com.ixravel.syrifen.activities;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.TaskReward;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TaskRewardHandler extends JsonHttpResponseHandler {
    final LiveMessageHandler host;

    TaskRewardHandler(LiveMessageHandler host) {
        this.host = host;
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                TaskReward reward = this.host.activity.gson.fromJson(data.toString(), TaskReward.class);
                String rewardText = LiveHelper.buildTaskRewardText(reward);
                // TextUtils.isEmpty covers both null and empty text, so no blank chat line is
                // added.
                if (!TextUtils.isEmpty(rewardText)) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setChatdata(rewardText);
                    chatInfo.setType("message");
                    this.host.activity.addChatMessage(chatInfo);
                }
                // The timer is set to null after cancel, so later status-2 replies skip it through
                // the null check.
                if (reward.status == 2 && this.host.activity.taskTimer != null) {
                    this.host.activity.taskTimer.cancel();
                    this.host.activity.taskTimer = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
