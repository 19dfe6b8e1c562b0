/*
 * Handles the reply to a follow request. On code 0 it hides attendanceButton and shows a success
 * toast. On any other code it shows the server's info string through ErrorMessages.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    FollowHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // The return stops the error message below from also showing after a success. A JSON
            // error only prints its stack trace.
            if (response.getInt("code") == 0) {
                this.activity.attendanceButton.setVisibility(View.GONE);
                ToastHelper toastHelper = new ToastHelper(this.activity, "关注成功");
                toastHelper.show();
                return;
            }
            new ErrorMessages().showMessage(this.activity, response.getString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
