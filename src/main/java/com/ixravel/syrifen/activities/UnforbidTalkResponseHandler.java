/*
 * Completes the server unmute request for UnforbidTalkClickListener. Code 0 clears the loaded
 * user's isForbid flag and closes the dialog. Any other code shows the server's message and makes
 * the button clickable again. Unlike the forbid and kick handlers, this one also treats a JSON
 * parsing error as a network failure and re-enables the button.
 */
package com.ixravel.syrifen.activities;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnforbidTalkResponseHandler extends JsonHttpResponseHandler {
    final UnforbidTalkClickListener listener;

    UnforbidTalkResponseHandler(UnforbidTalkClickListener listener) {
        this.listener = listener;
    }

    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        new ToastHelper(this.listener.activity, this.listener.activity.getString(R.string.network_fail)).show();
        this.listener.button.setClickable(true);
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                new ToastHelper(this.listener.activity, "该用户已被您恢复发言").show();
                this.listener.activity.currentUserInfo.setIsForbid(0);
                this.listener.dialog.dismiss();
                return;
            }
            // An empty "data" shows the top-level "info". Otherwise "data" is parsed as a JSON
            // string and its "info" is shown. For example, "data":"{\"info\":\"y\"}" shows y.
            String data = response.getString("data");
            if (TextUtils.isEmpty(data)) {
                new ToastHelper(this.listener.activity, response.getString("info")).show();
            } else {
                new ToastHelper(this.listener.activity, new JSONObject(data).getString("info")).show();
            }
            this.listener.button.setClickable(true);
        } catch (JSONException unused) {
            // Reached for a malformed reply, such as one without "code", or for a "data" string
            // that is not valid JSON.
            new ToastHelper(this.listener.activity, this.listener.activity.getString(R.string.network_fail)).show();
            this.listener.button.setClickable(true);
        }
    }
}
