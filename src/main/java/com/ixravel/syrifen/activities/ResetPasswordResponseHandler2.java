/*
 * Handles the reply to a password set or reset request from ResetPasswordActivity. Code 0 shows a
 * success toast worded by the activity's resetPasswordMode, returns RESULT_OK with an empty intent
 * and finishes the activity. Any other code shows the server's info in an alert dialog. The
 * loading dialog is dismissed in the JSON failure callback, in both success branches and in the
 * parse-error path.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordResponseHandler2 extends JsonHttpResponseHandler {

    final ResetPasswordActivity activity;

    ResetPasswordResponseHandler2(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(
            int statusCode,
            Header[] headers,
            Throwable throwable,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingHelper.dismissProgressDialog();
        ToastHelper helper = new ToastHelper(activity, "请求失败，请重试");
        helper.show();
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
                // resetPasswordMode chooses the reset wording, which asks the user to log in
                // again, over the first-time set wording.
                if (activity.resetPasswordMode) {
                    ToastHelper helper = new ToastHelper(activity, "密码重置成功，请重新登录");
                    helper.show();
                } else {
                    ToastHelper helper = new ToastHelper(activity, "设置密码成功");
                    helper.show();
                }
                Intent data = new Intent();
                // The caller gets RESULT_OK with an empty intent as its only sign of success.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                // The error text comes from the server's info field; if info is missing, the catch
                // below shows a generic retry toast.
                LiveHelper.showAlertDialog(activity, response.getString("info"));
            }
            // This runs after both branches, including after finish() on success, so the dialog is
            // closed either way.
            activity.loadingHelper.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.loadingHelper.dismissProgressDialog();
            new ToastHelper(activity, "请求失败，请重试").show();
        }

    }

}
