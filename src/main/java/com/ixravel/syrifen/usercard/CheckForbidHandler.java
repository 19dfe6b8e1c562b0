/*
 * Handles the reply to the forbid-state query sent by UserCardPresenter.loadForbidState. When the
 * reply's code is 0, it passes the boolean data.result to the presenter's callback through
 * setLoading.
 */
package com.ixravel.syrifen.usercard;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CheckForbidHandler extends JsonHttpResponseHandler {
    final UserCardPresenter presenter;

    CheckForbidHandler(UserCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Any non-zero code leaves the view untouched. A missing key, or a data value that is
            // not an object, throws JSONException, which is only printed.
            if (response.getInt("code") == 0) {
                boolean forbidState = response.getJSONObject("data").getBoolean("result");
                presenter.callback.setLoading(forbidState);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
