/*
 * Reads whether the current user already follows the profile shown in PersonalActivity, and if so
 * styles followButton as the cancel-attention button. The server's boolean is stored in
 * activity.followed. A network failure goes only to the base handler, with no message or dialog
 * change.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowStatusHandler2 extends JsonHttpResponseHandler {
    final PersonalActivity activity;

    FollowStatusHandler2(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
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
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                // fastjson parses data here. A false result sets followed but leaves the button's
                // existing look, since only true restyles it.
                activity.followed = jsonObject.getBoolean("result");
                if (activity.followed) {
                    activity.followButton.setBackgroundResource(R.drawable.shape_concel);
                    activity.followButton.setText(activity.getString(R.string.cancel_attention));
                    activity.followButton.setTextColor(activity.getResources().getColor(R.color.app_base_color));
                }
            }
        } catch (JSONException e) {
            // A reply without an integer code or string data ends here and leaves followed
            // unchanged.
            e.printStackTrace();
        }
    }

}
