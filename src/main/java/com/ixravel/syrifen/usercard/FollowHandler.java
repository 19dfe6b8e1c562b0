/*
 * Handles the reply to UserCardPresenter.followUser. On code 0 it shows a fixed success toast and
 * calls setLoading(true), which in UserCardDialog enables the follow button and asks the audience
 * module to check the host's flag.
 */
package com.ixravel.syrifen.usercard;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowHandler extends JsonHttpResponseHandler {
    final UserCardPresenter presenter;

    FollowHandler(UserCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if(response.getInt("code")==0){
                ToastUtils.showToast("关注成功");
                presenter.callback.setLoading(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
