/*
 * Handles the reply to the account check that starts password recovery. Code 117 accepts the
 * account, so the activity goes on to request a verification code for it, and onFinish leaves the
 * progress dialog open for that next request. Any other code shows an invalid-account toast and
 * closes the dialog. A failed request shows a generic error and closes the dialog.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ForgetPWVerifyHandler extends JsonHttpResponseHandler {
    final ForgetPWActivity activity;
    /**
     * Account text that this check was made for, passed on unchanged to requestVerifyCode.
     */
    final String account;

    ForgetPWVerifyHandler(ForgetPWActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        new ToastHelper(activity, activity.getString(com.ixravel.syrifen.R.string.error_unknown))
                .show();
        activity.dialogHelper.dismissProgressDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int resultCode = response.getInt("code");
            if (resultCode == 117) {
                activity.requestVerifyCode(account);
            } else {
                new ToastHelper(activity, activity.getString(com.ixravel.syrifen.R.string.invalid_account))
                        .show();
                activity.dialogHelper.dismissProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
