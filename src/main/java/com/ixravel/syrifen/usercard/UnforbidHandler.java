/*
 * Handles the reply to UserCardPresenter.unforbidTalk. Code 0 clears the target's forbidden flag
 * (isForbid 0) and shows a fixed toast, so the next tap on the forbid menu item sends a mute
 * request again.
 */
package com.ixravel.syrifen.usercard;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnforbidHandler extends JsonHttpResponseHandler {
    final UserCardPresenter presenter;

    UnforbidHandler(UserCardPresenter presenter) {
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
                presenter.targetUser.setIsForbid(0);
                ToastUtils.showToast("恢复成功");
            }else {
                // The failure text is read from the data key rather than info, and an empty string
                // shows no toast. A missing data key throws JSONException, which is swallowed with
                // nothing shown.
                String msg = response.getString("data");
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showToast(msg);
                }
            }
        } catch (JSONException e) {

        }
    }
}
