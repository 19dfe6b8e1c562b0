/*
 * Handles the JSON response to an unfollow request for the user at position in UserListAdapter2.
 * When code is 0, it clears that user's fans flag, refreshes the list and shows a toast. Any other
 * code shows a message taken from data's info when data is non-empty, and from the top-level info
 * otherwise. The adapter's progress dialog is dismissed on failure, after success handling, and on
 * JSON errors.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnfollowResponseHandler extends JsonHttpResponseHandler {
    final UserListAdapter2 adapter;
    final int position;

    UnfollowResponseHandler(UserListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        adapter.progressHelper.dismissProgressDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            if (response.getInt("code") == 0) {
                ((UserModel) adapter.users.get(position)).setFans(false);
                adapter.notifyDataSetChanged();
                new ToastHelper(adapter.context, "关注已取消").show();
            } else {
                // data holds JSON text nested in the response, so it is parsed a second time to
                // read its info.
                String data = response.getString("data");
                if (data != null && !data.equals("")) {
                    JSONObject temp = new JSONObject(data);
                    String info = temp.getString("info");
                    adapter.messageHelper.showMessage(adapter.context, info);
                } else {
                    adapter.messageHelper.showMessage(adapter.context, response.getString("info"));
                }
            }
            adapter.progressHelper.dismissProgressDialog();
        } catch (JSONException e) {
            // The progress dialog is also dismissed here, so a malformed response does not leave
            // it showing.
            e.printStackTrace();
            adapter.progressHelper.dismissProgressDialog();
        }
    }
}
