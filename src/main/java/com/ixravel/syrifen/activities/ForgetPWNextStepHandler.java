/*
 * Handles the server reply to the password recovery next-step request. On a success code it reads
 * the data object and picks the next screen by the verification type the activity chose: the phone
 * recovery screen gets the telephone number, and the security question screen gets the chosen
 * question's id and name. Any other code shows the server's info message, and a failed request
 * shows a generic error. onFinish dismisses the progress dialog again, so the dialog closes
 * whatever the outcome.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.SecurityQuestionModel;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ForgetPWNextStepHandler extends JsonHttpResponseHandler {
    final ForgetPWActivity activity;

    ForgetPWNextStepHandler(ForgetPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        new ToastHelper(activity, activity.getString(com.ixravel.syrifen.R.string.error_unknown))
                .show();
        activity.dialogHelper.dismissProgressDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dialogHelper.dismissProgressDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Intent intent = null;
        try {
            // The reply code is compared with the activity's defaultType, which serves here as the
            // success code.
            int resultCode = response.getInt("code");
            if (resultCode == activity.defaultType) {
                String data = response.getString("data");
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                        .parseObject(data);
                if (activity.verifyType == activity.phoneType) {
                    String telephone = jsonObject.getString("telephone");
                    intent = new Intent(activity, MobilePhoneBackActivity.class);
                    intent.putExtra("telephone", telephone);
                }
                if (activity.verifyType == activity.accountType) {
                    // issues is the number of the chosen question in the secure list, so after the
                    // decrement below, issues 2 selects list index 1.
                    Integer issues = jsonObject.getInteger("issues");
                    String securityList = jsonObject.getString("secureList");
                    List<SecurityQuestionModel> securityQuestionModels = JSON
                            .parseArray(securityList, SecurityQuestionModel.class);
                    issues--;// 安全问题列表从0开始
                    SecurityQuestionModel model = securityQuestionModels
                            .get(issues);
                    String name = model.getName();
                    int id = model.getId();
                    intent = new Intent(activity, PasswordProtectionBackActivity.class);
                    intent.putExtra("questionid", id);
                    intent.putExtra("name", name);
                }
                // Request code 2 lets the activity recognise this result when the next screen
                // returns.
                activity.startActivityForResult(intent, 2);
            } else {
                activity.countdownHelper.showMessage(activity, response.getString("info"));
                activity.dialogHelper.dismissProgressDialog();
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the dialog is still closed by onFinish.
            e.printStackTrace();
        }
    }
}
