/*
 * Handles the server reply to an unfollow request from PersonalActivity. Code 0 clears followed,
 * restyles followButton as the white attention button and shows the new fans count from
 * data.fansExp. Any other code shows the server's info message through cacheHelper. Every path
 * dismisses the progress dialog. Only a network failure adds the no-response toast; an unparsable
 * reply is just logged.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnfollowHandler extends JsonHttpResponseHandler {
    final PersonalActivity activity;

    UnfollowHandler(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingHelper.dismissProgressDialog();
        ToastHelper toastHelper = new ToastHelper(activity,
                activity.getResources().getString(R.string.server_no_response));
        toastHelper.show();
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
                activity.followed = false;
                activity.followButton.setBackgroundResource(R.drawable.shape_attetion_danger);
                activity.followButton.setText(activity.getString(R.string.attention));
                activity.followButton.setTextColor(activity.getResources().getColor(R.color.white));
                // fansExp goes into liveUser as a string and is read back for the label, e.g. 17
                // gives "粉丝 17".
                JSONObject data = response.getJSONObject("data");
                int fansExp = data.getInt("fansExp");
                activity.liveUser.setFanscount(String.valueOf(fansExp));
                activity.fansCountText.setText("粉丝 " + activity.liveUser.getFanscount());
            } else {
                // The message comes from the top-level info field when data is empty, otherwise
                // from info inside data parsed as a JSON object. Data that is not a JSON object
                // throws into the catch.
                String data = response.getString("data");
                if (data == null || data.equals("")) {
                    String info = response.getString("info");
                    activity.cacheHelper.showMessage(activity, info);
                } else {
                    JSONObject jsonObject = new JSONObject(data);
                    String info = jsonObject.getString("info");
                    activity.cacheHelper.showMessage(activity, info);
                }
            }
            // Reached for both codes; after a JSONException above the catch dismisses instead.
            activity.loadingHelper.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.loadingHelper.dismissProgressDialog();
        }
    }


}
