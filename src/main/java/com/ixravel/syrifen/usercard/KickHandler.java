/*
 * Handles the reply to UserCardPresenter.kickUser by showing a toast: a fixed success text when
 * code is 0, otherwise the server's info string. It changes no presenter state, and HTTP failures
 * and malformed bodies show nothing.
 */
package com.ixravel.syrifen.usercard;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class KickHandler extends JsonHttpResponseHandler {
    final UserCardPresenter presenter;

    KickHandler(UserCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if(response.getInt("code")==0){
                ToastUtils.showToast("踢人成功");
            }else {
                String msg = response.getString("info");
                ToastUtils.showToast(msg);
            }
        } catch (JSONException e) {

        }
    }
}
