/*
 * Handles the server's answer to a password check in PasswordProtectionBackActivity. Code 0 opens
 * ResetPasswordActivity with resetPw set, and any other code shows the server's info message
 * through errorMessages. A network failure or an unreadable reply shows the no-response toast. The
 * progress dialog is dismissed on every path.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordVerifyHandler extends JsonHttpResponseHandler {
    final PasswordProtectionBackActivity activity;

    PasswordVerifyHandler(PasswordProtectionBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.dialogHelper.dismissProgressDialog();
        ToastHelper toastHelper = new ToastHelper(activity, activity.getString(R.string.server_no_response));
        toastHelper.show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int result = response.getInt("code");
            if (result == 0) {
                /** 密码验证成功 **/
                Intent intent = new Intent(activity, ResetPasswordActivity.class);
                intent.putExtra("resetPw", true);
                // The reset screen is started for a result with request code 3, so its outcome
                // returns to the activity's onActivityResult under that code.
                activity.startActivityForResult(intent, 3);
            } else {
                // The message comes from the top-level info field when data is empty, otherwise
                // from info inside data parsed as a JSON object. Data that is not a JSON object
                // throws into the catch.
                String data = response.getString("data");
                if (data == null || data.equals("")) {
                    String info = response.getString("info");
                    activity.errorMessages.showMessage(activity, info);
                } else {
                    JSONObject jsonObject = new JSONObject(data);
                    String info = jsonObject.getString("info");
                    activity.errorMessages.showMessage(activity, info);
                }
            }
            // Reached for both codes; when a JSONException is thrown above, the catch below
            // dismisses it instead.
            activity.dialogHelper.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.dialogHelper.dismissProgressDialog();
            ToastHelper toastHelper = new ToastHelper(activity, activity.getString(R.string.server_no_response));
            toastHelper.show();
        }
    }
}
