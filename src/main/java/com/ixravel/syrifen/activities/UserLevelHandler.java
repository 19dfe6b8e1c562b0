/*
 * Fetches PersonalActivity's level info. Code 0 stores the parsed UserLevelInfo in
 * activity.levelInfo and sends message 1 to the activity's handler. Any reply with a readable code
 * dismisses the progress dialog. A network failure dismisses it too and shows no message.
 */
package com.ixravel.syrifen.activities;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.UserLevelInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserLevelHandler extends JsonHttpResponseHandler {
    final PersonalActivity activity;

    UserLevelHandler(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingHelper.dismissProgressDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int result = response.getInt("code");
            if (result == 0) {
                String data = response.getString("data");
                // levelInfo is set before message 1 is sent, so whatever handles that message can
                // read it.
                activity.levelInfo = JSON.parseObject(data, UserLevelInfo.class);
                activity.handler.sendEmptyMessage(1);
            }
            activity.loadingHelper.dismissProgressDialog();
        } catch (JSONException e) {
            // A reply without an integer code ends here and leaves the dialog open.
            e.printStackTrace();
        }
    }

}
