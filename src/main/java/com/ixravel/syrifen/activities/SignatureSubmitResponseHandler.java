/*
 * Handles the reply to submitting a new signature from SignatureActivity. On code 0 it stores the
 * submitted text in the activity, toasts success and finishes with RESULT_OK and the text in the
 * sign extra. Other codes show an alert. Its message comes from an info field nested in the data
 * string when data is non-empty, and otherwise from the top-level info.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SignatureSubmitResponseHandler extends JsonHttpResponseHandler {

    final SignatureActivity activity;
    /**
     * The text that was sent; it is copied into the activity only after the server accepts it.
     */
    final String sign;

    SignatureSubmitResponseHandler(SignatureActivity activity, String sign) {
        this.activity = activity;
        this.sign = sign;
    }

    @Override
    public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
            org.json.JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // On failure only the dialog is closed; no message is shown.
        activity.loadingDialog.dismissProgressDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                activity.signature = sign;
                ToastHelper helper = new ToastHelper(activity, activity.getString(R.string.submit_sign_success));
                helper.show();
                Intent data = new Intent();
                data.putExtra("sign", activity.signature);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                // data is read as a string holding a JSON object. If the key is absent, getString
                // throws and the catch shows the generic alert.
                String data = response.getString("data");
                if (data != null && !data.equals("")) {
                    // The string is parsed a second time to reach the nested info; for example,
                    // data {"info":"too long"} yields "too long".
                    JSONObject item = new JSONObject(data);
                    String msg = item.getString("info");
                    activity.statistics.showAlertDialog(activity, msg);
                } else {
                    activity.statistics.showAlertDialog(activity,
                            response.getString("info"));
                }
            }
            // This runs after both branches, so the dialog closes whether the activity finished or
            // an alert was shown.
            activity.loadingDialog.dismissProgressDialog();
        } catch (JSONException e) {
            // This catch also covers a data string that is not valid JSON or has no info key.
            e.printStackTrace();
            activity.loadingDialog.dismissProgressDialog();
            activity.statistics.showAlertDialog(activity, "请求数据失败");
        }

    }

}
