/*
 * Handles the server reply to a bind-invite request made from a DialogTuiJian. Every outcome sets
 * LiveRoomState.extraInfo to "1". A success closes the dialog without reading the response body.
 * Either kind of failure leaves the dialog open and shows a network-error message in its
 * errorText.
 */
package com.syrifen.view;

import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class BindInviteResponseHandler extends JsonHttpResponseHandler {
    final DialogTuiJian dialog;

    BindInviteResponseHandler(DialogTuiJian dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Only the plain-text failure shows responseString as a bottom toast through ToastHelper;
        // the JSON failure below shows no toast.
        new ToastHelper(this.dialog.getApplicationContext(), responseString).showWithGravity(Gravity.BOTTOM);
        LiveRoomState.extraInfo = "1";
        this.dialog.errorText.setText("网络错误，请重试...");
        this.dialog.errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        LiveRoomState.extraInfo = "1";
        this.dialog.errorText.setText("网络错误，请重试...");
        this.dialog.errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LiveRoomState.extraInfo = "1";
        this.dialog.finish();
    }
}
