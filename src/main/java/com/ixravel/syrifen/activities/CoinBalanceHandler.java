/*
 * Callback for the coin balance request on RechargeActivity: both outcomes first dismiss the
 * loading dialog. Success writes the balance as a whole number into balanceText, and failure
 * builds a message dialog whose dismissal ends the activity.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.DialogFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CoinBalanceHandler extends JsonHttpResponseHandler {

    final RechargeActivity activity;

    CoinBalanceHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        activity.loadingDialog.dismiss();

        DialogFactory factory = new DialogFactory(activity);
        Dialog alert = factory.createMessageDialog("无法获取聊币余额\n请重试");
        alert.setOnDismissListener(new CoinBalanceDismissListener(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            // Dismissed before any parsing, so the dialog closes even when a JSON key is missing.
            activity.loadingDialog.dismiss();

            int retcode = response.getInt("code");

            if (retcode == 0) {
                JSONObject dataObj = response.getJSONObject("data");
                String cashNum = dataObj.getString("cash");
                // cash arrives as a decimal string, and the int cast truncates it toward zero, so
                // "12.9" is shown as 12聊币.
                int cash = (int) Double.parseDouble(cashNum);
                activity.balanceText.setText(cash + "聊币");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
