/*
 * Posts uid and the room id to the add-manager endpoint, with LiveRoomState.streamName as the
 * PHPSESSID query value, and acts on the JSON code. The manage button is made unclickable before
 * the request. It is made clickable again on a non-zero code, on an unreadable reply and on
 * network failure. On code 0 it is hidden together with the kick button instead, and the user card
 * dialog is dismissed.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage button of the user card: the anchor makes uid a manager of this room. A manager is not
 * offered the kick button any more, so it is hidden with the manage button on success.
 */
class ManageUserListener implements View.OnClickListener {
    final LiveActivity activity;
    final View button;
    final String uid;
    final Dialog dialog;
    final View kickButton;

    ManageUserListener(LiveActivity activity, View button, String uid, Dialog dialog, View kickButton) {
        this.activity = activity;
        this.button = button;
        this.uid = uid;
        this.dialog = dialog;
        this.kickButton = kickButton;
    }

    @Override
    public void onClick(View v) {
        // Disabled against repeat taps until the reply comes back.
        button.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("roomId", activity.roomInfo.roomId);
        HttpUtils.postJsonWithContext(activity, ApiUrls.addManagerUrl + "?PHPSESSID="
                + LiveRoomState.streamName, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Code 0 is success; the early return skips re-enabling the button, since it
                    // is now hidden and the card is closed.
                    if (response.getInt("code") == 0) {
                        button.setVisibility(View.GONE);
                        kickButton.setVisibility(View.GONE);
                        new ToastHelper(activity, "已设为房管").show();
                        dialog.dismiss();
                        return;
                    }
                    // Any other code shows the server's info text; optString gives an empty string
                    // when info is absent, so the toast can be blank.
                    new ToastHelper(activity, response.optString("info")).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                button.setClickable(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Network or HTTP failures show the generic error tip and re-enable the button so
                // the user can retry.
                new ToastHelper(activity, activity.getString(R.string.base_network_error_tip)).show();
                button.setClickable(true);
            }
        });
    }
}
