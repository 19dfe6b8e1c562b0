/*
 * Completes the server mute request started by ForbidTalkClickListener, reaching the dialog,
 * button and activity through that listener. A reply with code 0 marks the loaded user as
 * forbidden and closes the dialog. Any other code shows the server's message and makes the button
 * clickable again so the request can be retried.
 */
package com.ixravel.syrifen.activities;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ForbidTalkResponseHandler extends JsonHttpResponseHandler {
    final ForbidTalkClickListener listener;

    ForbidTalkResponseHandler(ForbidTalkClickListener forbidTalkClickListener) {
        this.listener = forbidTalkClickListener;
    }

    /**
     * An HTTP or transport error with a JSON body shows the generic network-failure toast and
     * re-enables the button.
     */
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        new ToastHelper(this.listener.activity, this.listener.activity.getString(R.string.network_fail)).show();
        this.listener.button.setClickable(true);
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                new ToastHelper(this.listener.activity, "该用户已被您禁止发言").show();
                this.listener.activity.currentUserInfo.setIsForbid(1);
                this.listener.dialog.dismiss();
                return;
            }
            // The refusal text is found in one of two places. If "data" is empty, the top-level
            // "info" is shown. Otherwise "data" is a JSON string that holds "info". For example,
            // {"code":1,"data":"{\"info\":\"x\"}"} shows x.
            String data = response.getString("data");
            if (TextUtils.isEmpty(data)) {
                new ToastHelper(this.listener.activity, response.getString("info")).show();
            } else {
                new ToastHelper(this.listener.activity, new JSONObject(data).getString("info")).show();
            }
            this.listener.button.setClickable(true);
        } catch (JSONException unused) {
        }
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        super.onFailure(statusCode, headers, responseString, e);
    }

}
