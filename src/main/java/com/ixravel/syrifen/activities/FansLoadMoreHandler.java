/*
 * Appends another page of fans to MyFansActivity. Failure clears the activity's loading flag and
 * shows a network error toast. A parsed answer also clears the flag. On code 0 the parsed
 * UserModel list is added to the end of fans in order, fanAdapter is notified and message 11 is
 * sent to the activity's handler.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FansLoadMoreHandler extends JsonHttpResponseHandler {
    final MyFansActivity activity;

    FansLoadMoreHandler(MyFansActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.loading = false;
        new ToastHelper(this.activity, this.activity.getResources().getString(R.string.network_uncaught_error)).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            // getInt runs first, so a missing "code" jumps to the catch before loading is cleared;
            // any parsed code, zero or not, clears it.
            this.activity.loading = false;
            if (code == 0) {
                String data = response.getString("data");
                List<UserModel> moreFans = (List<UserModel>) this.activity.gson.fromJson(data, new FansLoadMoreTypeToken(this).getType());
                // Items keep the server's order. An empty page adds nothing, but the adapter is
                // still notified and message 11 is still sent.
                for (int i = 0; i < moreFans.size(); i++) {
                    this.activity.fans.add(moreFans.get(i));
                }
                this.activity.fanAdapter.notifyDataSetChanged();
                if (moreFans.size() < 25) {
                }
                this.activity.handler.sendEmptyMessage(11);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
