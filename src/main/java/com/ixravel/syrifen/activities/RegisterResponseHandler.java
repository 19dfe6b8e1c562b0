/*
 * Handles the server reply to a phone registration sent from RegeditActivity. On code 0 it adds
 * any registration gifts to LiveRoomState and stores the login flag, user type, token and device
 * id in the activity's preferences. It then sets the global user id and calls finishRegister. Any
 * other code shows the server's info text as a toast. Both network failure overloads dismiss the
 * loading dialog and toast a network error.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RegeditGift;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {
    final RegeditActivity activity;

    RegisterResponseHandler(RegeditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingDialog.dismissProgressDialog();
        ToastHelper helper = new ToastHelper(activity, activity.getString(R.string.network_error));
        helper.show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The string-body failure is routed into the JSON overload with a null object, so both
        // failure kinds share one dismiss-and-toast path.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // The code, data, uid, token and deviceid fields are required. A missing one throws
            // JSONException, and the catch below only prints the stack trace.
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                String userId = data.getString("uid");
                // 获取注册礼物信息
                if (!data.isNull("reward")) {
                    JSONObject reward = data.getJSONObject("reward");
                    JSONArray list = reward.getJSONArray("list");
                    Gson gson = new Gson();
                    List<RegeditGift> regeditGifts = gson.fromJson(list.toString(), new RegeditGiftListToken(this).getType());
                    // mirrorEnabled is set only when at least one gift was parsed. Gifts are
                    // appended to the shared list, so entries already there are kept.
                    if (regeditGifts.size() > 0) {
                        LiveRoomState.mirrorEnabled = true;
                        LiveRoomState.regeditGifts.addAll(regeditGifts);
                    }
                }
                activity.prefsEditor.putBoolean(activity.getString(R.string.isLogin), true);
                activity.prefsEditor.putString(activity.getString(R.string.userType), "telephone");
                activity.prefsEditor.putString(activity.getString(R.string.userToken), data.getString("token"));
                activity.prefsEditor.putString(activity.getString(R.string.userDeviceId), data.getString("deviceid"));
                // commit writes synchronously, so the login data is stored before finishRegister
                // runs.
                activity.prefsEditor.commit();

                // The global user id is set after the preferences are saved and before the
                // activity is told registration is done.
                LiveRoomState.userId = userId;
                activity.finishRegister();
                activity.loadingDialog.dismissProgressDialog();
            } else {
                activity.loadingDialog.dismissProgressDialog();
                ToastHelper helper = new ToastHelper(activity, response.getString("info"));
                helper.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
