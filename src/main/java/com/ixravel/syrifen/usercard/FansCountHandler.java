/*
 * Turns the fan-count reply into the two counters on the user card. A code of 0 forwards
 * data.fanscount and data.focuscount; a non-zero code or an HTTP failure shows 0 for both.
 */
package com.ixravel.syrifen.usercard;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FansCountHandler extends JsonHttpResponseHandler {
    final UserCardPresenter presenter;

    FansCountHandler(UserCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // On an HTTP failure both counters are set to 0, and setRange still makes the fans section
        // visible.
        presenter.callback.setRange(0, 0);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                int focuscount = data.getInt("focuscount");
                int fanscount = data.getInt("fanscount");
                // setRange takes fans first and focus second, so the values go out in the reverse
                // of the order they were read.
                presenter.callback.setRange(fanscount, focuscount);

            } else {
                presenter.callback.setRange(0, 0);
            }
        } catch (JSONException e) {
            // A malformed body ends here without calling setRange, so the counters keep whatever
            // text they already had.
            e.printStackTrace();
        }
    }
}
