package com.ixravel.syrifen.activities;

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
    public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
        super.onSuccess(i, headerArr, jSONObject);
        try {
            // Code 0 hides the follow button and confirms with a toast. The return keeps the info
            // message for other codes only.
            if (jSONObject.getInt("code") == 0) {
                this.activity.attendanceButton.setVisibility(8);
                ToastHelper toastHelper = new ToastHelper(this.activity, "关注成功");
                toastHelper.show();
                return;
            }
            // Any non-zero code shows the server's info text. A missing info field ends up in the
            // catch instead.
            new ErrorMessages().showMessage(this.activity, jSONObject.getString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
