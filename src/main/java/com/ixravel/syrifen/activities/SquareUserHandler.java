/*
 * Handles the square screen's user list response. A code-0 reply rebuilds activity.liveUsers from
 * recData followed by otherData, sorts it with LiveStatusComparator2, gives it to the list adapter
 * and ends the pull-to-refresh. Failures end the refresh and show a network error toast.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SquareUserHandler extends JsonHttpResponseHandler {
    final SquareActivity activity;

    SquareUserHandler(SquareActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
                          JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);

        activity.refreshing = false;
        activity.refreshLayout.refreshComplete();
        new ToastHelper(activity.context, activity.getString(R.string.network_error)).show();
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject response) {
        super.onSuccess(i, headers, response);

        try {
            int code = response.getInt("code");

            // A non-zero code leaves the list as it is and shows no toast; it only ends the
            // refresh.
            if (code == 0) {
                JSONObject userObj = response.getJSONObject("data");

                JSONArray recUsersObj = userObj.getJSONArray("recData");
                // liveUsers is replaced by a new list rather than appended to, so each reply fully
                // defines the shown users; otherData entries are then added after the recData
                // ones.
                activity.liveUsers = activity.gson.fromJson(recUsersObj.toString(), new RecUserListType(this).getType());

                JSONArray hotUsersObj = userObj.getJSONArray("otherData");
                List<LiveUser> hotUsers = activity.gson.fromJson(hotUsersObj.toString(), new OtherUserListType(this).getType());
                activity.liveUsers.addAll(hotUsers);

                // sort
                Collections.sort(activity.liveUsers, new LiveStatusComparator2(this));
                activity.listAdapter.setUsers(activity.liveUsers);
                activity.refreshLayout.refreshComplete();

                // 处理数量控制逻辑
                if (activity.pageSize > activity.liveUsers.size()) {
                    // showCount is the smaller of pageSize and the user count. With pageSize 20,
                    // 12 users give 12 and 50 users give 20.
                    activity.listView.setShowCount(activity.liveUsers.size());
                } else {
                    activity.listView.setShowCount(activity.pageSize);
                }
            } else {
                activity.refreshing = false;
                activity.refreshLayout.refreshComplete();
            }
        } catch (JSONException e) {
            // A missing key or a bad array anywhere above ends here. liveUsers may already hold
            // the new recData list if the error came from otherData.
            activity.refreshLayout.refreshComplete();
            new ToastHelper(activity.context, activity.getString(R.string.network_error)).show();
        }
    }
}
