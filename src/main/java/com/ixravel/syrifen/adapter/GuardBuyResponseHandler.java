/*
 * Handles the server reply to a guard purchase posted by GuardShopAdapter.sendBuyRequest. Each
 * overridden callback first dismisses the loading dialog that request opened as non-cancelable;
 * failures then show an error toast, and a JSON reply is routed by its code field.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GuardBuyResponseHandler extends JsonHttpResponseHandler {
    final GuardShopAdapter adapter;
    final LoadingDialog loadingDialog;

    GuardBuyResponseHandler(GuardShopAdapter adapter, LoadingDialog loadingDialog) {
        this.adapter = adapter;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        loadingDialog.dismiss();
        ToastHelper toast = new ToastHelper(adapter.activity,
                adapter.activity.getResources().getString(R.string.login_error_tip));
        toast.show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Sends text failures through the JSON overload with a null body, so both dismiss the
        // dialog and show the same toast.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        loadingDialog.dismiss();

        try {
            int code = response.getInt("code");
            // Code 0 toasts success and finishes the guard activity; code 140 opens the recharge
            // dialog; any other code shows the reply's info text.
            if (code == 0) {
                new ToastHelper(adapter.activity,
                        "守护购买成功").showCustomView();
                adapter.activity.finish();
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
