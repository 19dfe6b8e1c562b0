package com.ixravel.syrifen.activities;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用第三方登录后，登录成功后会自动完成后续的操作。
 */
class ThirdPlatformLoginHandler extends JsonHttpResponseHandler {

    final ThirdPlatformActivity activity;

    ThirdPlatformLoginHandler(ThirdPlatformActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
                          JSONObject jsonObject) {
        // Any failure shows the network error and clears the logging-in state.
        super.onFailure(i, headers, throwable, jsonObject);

        new ToastHelper(activity, activity.getResources().getString(R.string.network_error_io)).show();

        activity.showLoading(false);
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject response) {
        super.onSuccess(i, headers, response);
        try {
            int code = response.getInt("code");
            // Both the code-0 path and the error path reach the showLoading(false) call below.
            if (code == 0) {
                final JSONObject userObj = response.getJSONObject("data");

                String uid = userObj.getString("uid");
                String phone = null;
                // isNull is checked first because getString turns a JSON null into the text
                // "null", which would pass the empty check below.
                if (userObj.isNull("telephone")) {
                    phone = null;
                } else {
                    phone = userObj.getString("telephone");
                }

                // 已经是注册用户，就走登录流程
                if (phone == null || "".equals(phone)) {
                    // 跳转到绑定手机界面。
                    new ToastHelper(activity, "请为您的账号绑定手机\n绑定成功后即可登录").show();

                    // With no phone, the uid goes to BoundPhoneAndLogin. Its result returns under
                    // request code NeedToBound.
                    Intent intent = new Intent(activity, BoundPhoneAndLogin.class);
                    intent.putExtra("uid", uid);

                    activity.startActivityForResult(intent, ThirdPlatformActivity.NeedToBound);
                } else {
                    // A bound phone is shown for confirmation and handed back to the login screen.
                    activity.showConfirmDialog(phone);
                }
            } else {
                // Shows the server's info text. If "info" is missing, the catch shows the network
                // error instead.
                new ToastHelper(activity, response.getString("info")).show();
            }

            // 取消正在登录....
            activity.showLoading(false);
        } catch (JSONException e) {
            // A parse error anywhere above is told as a failed login and clears the loading state.
            e.printStackTrace();
            onFailure(i, headers, e, (JSONObject) null);
        }


    }
}
