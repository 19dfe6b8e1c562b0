/*
 * Handles the reply to the live activity's loginToNodeJs request. A success stores the parsed
 * login data, logs the elapsed time once and hands the data and the room id to TestEx.Login. A
 * failure sends the request again.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.netease.pomelo.TestEx;
import com.ixravel.syrifen.entity.LoginRoomData;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NodeJsLoginHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;
    private static final int MAX_LOGIN_RETRIES = 3;
    /**
     * The count is static, so all instances share it, and a success or running out of retries
     * resets it to 0.
     */
    private static int loginRetries = 0;

    NodeJsLoginHandler(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable,
                          org.json.JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // A failure calls loginToNodeJs again at once, at most three times in a row.
        if (loginRetries < MAX_LOGIN_RETRIES) {
            loginRetries++;
            activity.loginToNodeJs();
        } else {
            // The fourth failure in a row lands here: nothing is sent again, and the count returns
            // to 0 so a later login gets three retries again.
            loginRetries = 0;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        loginRetries = 0;
        try {
            JSONObject data = response.getJSONObject("data");
            activity.loginRoomData = activity.gson.fromJson(data.toString(),
                    LoginRoomData.class);
            // A start mark of 0 means there is nothing to log. Elapsed nanoseconds divided by 1000
            // twice give milliseconds, so 2,500,000,000 ns logs 2500. Clearing the mark means each
            // attempt is logged only once.
            if (activity.loginNodeJsStartNanos != 0) {
                LiveHelper.appendLocalLog("LoginToNodeJS:"
                        + String.valueOf((System
                        .nanoTime() - activity.loginNodeJsStartNanos) / 1000 / 1000));
                activity.loginNodeJsStartNanos = 0;
            }
            TestEx.Login(activity.loginRoomData, activity.roomInfo.roomId, activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
