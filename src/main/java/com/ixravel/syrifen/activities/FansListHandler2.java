/*
 * Handles the server reply for one page of PersonalAttenteFans' user list. A reply with code 0 is
 * parsed with fastjson into pendingUsers, appended to users and shown through userAdapter, and
 * then message 11 goes to the activity's handler. A failure shows the no-response toast. Both
 * paths clear the activity's loading flag, and only page 1 dismisses the progress dialog. An empty
 * first page shows emptyRobotAttentionLayout instead of the list.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FansListHandler2 extends JsonHttpResponseHandler {
    final PersonalAttenteFans activity;

    FansListHandler2(PersonalAttenteFans personalAttenteFans) {
        this.activity = personalAttenteFans;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        if (activity.page == 1) {
            activity.loadingHelper.dismissProgressDialog();
        }
        ToastHelper toastHelper = new ToastHelper(activity,
                activity.getResources().getString(R.string.server_no_response));
        toastHelper.show();
        activity.loading = false;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A missing or non-integer code throws here and skips every step below, so loading
            // stays set and no dialog is dismissed.
            int result = response.getInt("code");
            activity.loading = false;
            if (result == 0) {
                String data = response.getString("data");
                activity.pendingUsers = new ArrayList<UserModel>();
                activity.pendingUsers = JSON.parseArray(data, UserModel.class);
                // Only an empty first page takes this branch. An empty later page falls through,
                // appends nothing and still refreshes the list and sends message 11.
                if (activity.page == 1 && activity.pendingUsers.size() == 0) {
                    activity.emptyRobotAttentionLayout.setVisibility(View.VISIBLE);
                    activity.loadingHelper.dismissProgressDialog();
                    return;
                }
                for (int i = 0; i < activity.pendingUsers.size(); i++) {
                    activity.users.add(activity.pendingUsers.get(i));
                }
                activity.userAdapter.notifyDataSetChanged();
                activity.userListView.setVisibility(View.VISIBLE);
                activity.handler.sendEmptyMessage(11);
            }
            // Also reached when the code is non-zero, in which case only the dialog changes.
            if (activity.page == 1) {
                activity.loadingHelper.dismissProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
