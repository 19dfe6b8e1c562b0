/*
 * Handles the server reply to a VIP purchase posted by VipShopAdapter.sendVipBuyRequest. Each
 * overridden callback first dismisses the non-cancelable loading dialog; failures show an error
 * toast, and a JSON reply is routed by its code field without closing any screen.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VipBuyResponseHandler extends JsonHttpResponseHandler {
    final VipShopAdapter adapter;
    final LoadingDialog loadingDialog;

    VipBuyResponseHandler(VipShopAdapter adapter, LoadingDialog loadingDialog) {
        this.adapter = adapter;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Text failures reuse the JSON overload with a null body so the dialog is dismissed and
        // the toast shown once.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        loadingDialog.dismiss();
        ToastHelper toast = new ToastHelper(adapter.context,
                adapter.context.getString(R.string.login_error_tip));
        toast.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        loadingDialog.dismiss();

        try {
            int code = response.getInt("code");
            // Code 0 reads the expiry from data.data.time for the success toast; code 140 opens
            // the recharge dialog; other codes show the reply's info text.
            if (code == 0) {
                JSONObject data = response.getJSONObject("data")
                        .getJSONObject("data");
                String time = data.getString("time");
                new ToastHelper(adapter.context, "购买成功！\nVIP有效期至" +
                        time).showCustomView();
            } else if (code == 140) {
                adapter.dialogTool.createRechargeDialog();
            } else {
                adapter.dialogTool.createMessageDialog(response.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
