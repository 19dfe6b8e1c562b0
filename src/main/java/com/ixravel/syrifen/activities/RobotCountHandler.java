/*
 * Handles the reply that says how many robot viewers a room should show, and seeds them into the
 * activity once. A failed request goes back to the activity's requestWithRetry with the same url
 * and params. A code 0 reply stores the count and fills the user list.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RobotCountHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;
    final String url;
    final RequestParams params;

    RobotCountHandler(LiveActivity activity, String url, RequestParams params) {
        this.activity = activity;
        this.url = url;
        this.params = params;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        this.activity.requestWithRetry(this.url, this.params);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                int robotCount = response.getJSONObject("data").getInt("robotCount");
                // robotsAdded limits robot seeding to the first successful response. The flag is
                // set before the loop, so later responses add nothing.
                if (!this.activity.robotsAdded) {
                    int i;
                    // The static LiveActivity.robotCount keeps the server's figure even when fewer
                    // robots end up in the list.
                    LiveActivity.robotCount = robotCount;
                    this.activity.robotsAdded = true;
                    for (i = 0; i < robotCount; i++) {
                        ChatInfo chatInfo = LiveHelper.takeRandomRobotChat(this.activity.robots);
                        // When the helper returns null, the robot is counted in robotVisitorCount
                        // instead of being added. With robotCount 5 and two nulls, three entries
                        // go to normalFragment and robotChatInfos, and robotVisitorCount grows by
                        // 2.
                        if (chatInfo == null) {
                            this.activity.robotVisitorCount++;
                        } else {
                            this.activity.normalFragment.addUser(chatInfo);
                            this.activity.robotChatInfos.add(chatInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
