/*
 * Handles the JSON reply to the VIP purchase that VipListAdapter.buyVip posts. It closes the
 * loading dialog that buyVip opened, then reports a connection error, updates the row's expiry
 * text, or hands the server's answer to the shared DialogFactory, depending on the result.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BuyResponseHandler extends JsonHttpResponseHandler {
    final VipListAdapter adapter;
    final LoadingDialog dialog;
    final int position;

    BuyResponseHandler(VipListAdapter adapter, LoadingDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Dismissing here, and on success before any parsing, means the non-cancelable loading
        // dialog never stays open.
        dialog.dismiss();
        new ToastHelper(adapter.context, adapter.context.getString(R.string.error_info_no_connection))
                .show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        // The string-body failure delegates to the JSON variant with a null body, so both failure
        // paths dismiss the dialog and show the same toast.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        dialog.dismiss();
        try {
            // A missing "code" key throws JSONException, which is only printed, so the user sees
            // nothing beyond the closed dialog.
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                // The time is nested two levels deep, at data.data.time, in the response.
                String time = data.getJSONObject("data").getString(
                        "time");
                new ToastHelper(adapter.context, "购买成功！\nVIP有效期至"
                        + time).showCustomView();
                // The new expiry text is written into the model and the list is redrawn, so the
                // row shows it without reloading.
                adapter.vipModels.get(position).setExpireTime(
                        "有效期至" + time);
                adapter.notifyDataSetChanged();
            } else if (code == 140) {
                adapter.dialogManager.createRechargeDialog();
            } else {
                adapter.dialogManager.createMessageDialog(response.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
