/*
 * Handles the send-code reply for SendCodeClickListener. In both callbacks it closes the loading
 * dialog first. On code 0 it closes the captcha dialog, swaps the get-code button for the resend
 * button labelled with 60 seconds, and starts the activity's countdown. Any other code toasts the
 * server's info text.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResponseHandler2 extends JsonHttpResponseHandler {

    final SendCodeClickListener owner;
    final LoadingDialog dialog;

    SendCodeResponseHandler2(SendCodeClickListener owner,LoadingDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The JSON failure overload does not call super, and it shows the same network-error toast
        // used elsewhere in registration.
        dialog.dismiss();
        ToastHelper helper = new ToastHelper(owner.activity, owner.activity.getString(R.string.network_error));
        helper.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The dialog is dismissed before parsing, so a JSONException below cannot leave it on
        // screen.
        dialog.dismiss();
        try {
            if (response.getInt("code") == 0) {
                owner.captchaForm.dismiss();
                owner.activity.getCodeButton.setVisibility(View.GONE);
                owner.activity.registerButton.setVisibility(View.VISIBLE);
                // The label is set right away so the button shows the full minute before the first
                // countdown tick changes it.
                owner.activity.registerButton.setText("重新获取60s");
                owner.activity.startCountdown();
            } else {
                ToastHelper helper = new ToastHelper(owner.activity, response.getString("info"));
                helper.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
