/*
 * Loads robot settings. With code 0, the robot name goes to addRobotUser and the two delays from
 * "robotConfig" are copied into LiveRoomState and preferences. A network failure calls
 * getRobotFromService again, and JSON errors are logged.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RobotInfoHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    RobotInfoHandler(MainActivity a) {
        activity = a;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Each failure starts another call with no count or delay here, so repeated failures keep
        // retrying.
        activity.getRobotFromService();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                JSONObject dataObj = response.getJSONObject("data");
                String robotName = dataObj.getString("robotname");
                JSONObject configObj = dataObj.getJSONObject("robotConfig");
                int robotChatDelay = configObj.getInt("robotChatDelay");
                int robotIncrementDelay = configObj.getInt("robotIncrementDelay");
                // The config fields are read before this call, so a missing one throws and no
                // robot is added.
                activity.addRobotUser(robotName);
                // Only positive delays replace the current values; 0 or a negative number keeps
                // what LiveRoomState and preferences already hold.
                if (robotChatDelay > 0) {
                    LiveRoomState.giftCountdown = robotChatDelay;
                    activity.prefsEditor.putInt("robotChatDelay", robotChatDelay);
                }
                if (robotIncrementDelay > 0) {
                    LiveRoomState.pendingCount = robotIncrementDelay;
                    activity.prefsEditor.putInt("robotIncrementDelay", robotIncrementDelay);
                }
                // commit runs even when neither delay changed.
                activity.prefsEditor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
