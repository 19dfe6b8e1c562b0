/*
 * Handles the reply to a purchase request: the progress dialog is dismissed on every outcome, code
 * 0 shows a toast with the purchased count and closes the purchase dialog, any other code shows
 * the server's info text, and network failures show a generic message.
 */
package com.syrifen.view;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixravel.syrifen.tools.ToastHelper;

class BuyResponseHandler extends JsonHttpResponseHandler {
    final BuyBarrageDialog dialog;
    final long count;

    BuyResponseHandler(BuyBarrageDialog dialog, long count) {
        this.dialog = dialog;
        this.count = count;
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
        this.dialog.progressDialog.dismissProgressDialog();
        this.dialog.progressDialog.createMessageDialog("网络不给力");
    }

    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        // String-body failures go through the JSON failure path, so both show the same message.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            this.dialog.progressDialog.dismissProgressDialog();
            if (response.getInt("code") == 0) {
                new ToastHelper(this.dialog.context, "成功夺宝" + this.count
                        + "人次").show();
                this.dialog.dismiss();
            } else {
                this.dialog.progressDialog.createMessageDialog(response
                        .getString("info"));
            }
        } catch (JSONException e) {
            // A reply without code or info is only logged; the progress dialog was already
            // dismissed before parsing.
            e.printStackTrace();
        }
    }
}
