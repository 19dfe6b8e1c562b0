/*
 * Handles the first load of MyFansActivity's fan list. On code 0 the "data" string becomes a
 * UserModel list stored in fans. A non-empty list gets a new UserListAdapter2, kept in fanAdapter,
 * and the list is made visible; an empty one shows the footer layout instead. In both cases
 * message 11 is sent to the activity's handler. A failed request dismisses the progress dialog and
 * shows a network error toast.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.UserListAdapter2;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FansListHandler extends JsonHttpResponseHandler {
    final MyFansActivity activity;

    FansListHandler(MyFansActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.dialogHelper.dismissProgressDialog();
        new ToastHelper(this.activity, this.activity.getResources().getString(R.string.network_uncaught_error)).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            int code = response.getInt("code");
            if (code == 0) {
                String data = response.getString("data");
                // fans and fanAdapter assigned here are the list and adapter that
                // FansLoadMoreHandler later appends to and notifies.
                this.activity.fans = (List<UserModel>) this.activity.gson.fromJson(data, new FansListTypeToken(this).getType());
                if (this.activity.fans.size() > 0) {
                    this.activity.fanAdapter = new UserListAdapter2(this.activity, this.activity.fans);
                    this.activity.listView.setAdapter(this.activity.fanAdapter);
                    this.activity.listView.setVisibility(View.VISIBLE);
                } else {
                    this.activity.footerLayout.setVisibility(View.VISIBLE);
                }

                this.activity.handler.sendEmptyMessage(11);
            }
            // Dismissed for code 0 and non-zero codes alike.
            this.activity.dialogHelper.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
