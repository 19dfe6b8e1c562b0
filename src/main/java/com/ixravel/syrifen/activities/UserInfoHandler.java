/*
 * Loads the profile shown in PersonalActivity. A reply with code 0 is parsed by fastjson into
 * activity.liveUser, drawn by showUser, and reveals actionLayout for signed anchors; any other
 * code shows the server's info message. Only a network failure dismisses the progress dialog and
 * shows the no-response toast; success paths leave the dialog as it is.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoHandler extends JsonHttpResponseHandler {
    final PersonalActivity activity;

    UserInfoHandler(PersonalActivity personalActivity) {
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
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int result = response.getInt("code");
            if (result == 0) {
                JSONObject data = response.getJSONObject("data");
                // liveUser is assigned before showUser, so the activity's field and the drawn
                // profile are the same object.
                activity.liveUser = JSON.parseObject(data.toString(), LiveUser.class);
                activity.showUser(activity.liveUser);
                // isNull is true for a missing key or a JSON null, and both leave actionLayout
                // untouched. Any other value except "0", such as "1", shows the layout, and
                // nothing here hides it again.
                if (!data.isNull("isSignAnchor")) {
                    String isSignAnchor = data.getString("isSignAnchor");
                    if (!"0".equals(isSignAnchor)) {
                        // 签约主播
                        activity.actionLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
