/*
 * Handles the reply to the mute request sent by UserCardPresenter.forbidTalk. Code 0 marks the
 * target user as forbidden (isForbid 1) and shows a fixed toast; any other code shows the server's
 * info text.
 */
package com.ixravel.syrifen.usercard;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ForbidHandler extends JsonHttpResponseHandler {
    final UserCardPresenter presenter;

    ForbidHandler(UserCardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Empty override, so an HTTP failure shows nothing and leaves targetUser's isForbid unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if(response.getInt("code")==0){
                // Setting the flag to 1 is what makes the next tap on the forbid menu item in
                // onViewClick send an unmute request instead.
                presenter.targetUser.setIsForbid(1);
                ToastUtils.showToast("禁言成功");
            }else {
                String msg = response.getString("info");
                ToastUtils.showToast(msg);
            }
        } catch (JSONException e) {

        }

    }
}
