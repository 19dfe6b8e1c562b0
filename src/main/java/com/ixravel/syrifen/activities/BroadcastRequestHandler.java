/*
 * Sends a room broadcast in two steps. The reply this handler receives reports how many items the
 * user holds. On code 0, it adds the message text and an isUseItem flag to the given RequestParams
 * and posts them to the room's broadcast address. BroadcastResultHandler handles the second reply
 * and reaches the activity through this object's fields. If this first request fails at the
 * network level, a generic error toast is shown and nothing is posted.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BroadcastRequestHandler extends JsonHttpResponseHandler {

    BroadcastRequestHandler(LiveActivity activity, RequestParams params, String content) {
        this.activity = activity;
        this.params = params;
        this.content = content;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        (new ToastHelper(this.activity, this.activity.getString(R.string.base_network_error_tip))).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // A nonzero code, or a reply missing code, data or num, ends the flow here: no broadcast
        // is posted and no toast is shown.
        try {
            if (response.getInt("code") == 0) {
                int num = response.getJSONObject("data").getInt("num");
                this.params.put("content", this.content);
                int useItem;
                // Any positive num selects an item instead of coins. For example, num 3 gives
                // useItem 1, while num 0 or a negative num gives 0.
                if (num > 0) {
                    useItem = 1;
                } else {
                    useItem = 0;
                }

                this.params.put("isUseItem", useItem);
                // The address is roomUrl + roomId + "/broadcast?PHPSESSID=" + streamName. Any
                // entries params already holds are posted along with content and isUseItem.
                HttpUtils.postJsonWithContext(this.activity, ApiUrls.roomUrl + this.activity.roomInfo.roomId + "/broadcast?PHPSESSID=" + LiveRoomState.streamName, this.params, new BroadcastResultHandler(this, useItem));
            }
        } catch (JSONException e) {
            ;
        }

    }

    final LiveActivity activity;
    final RequestParams params;
    final String content;

}
