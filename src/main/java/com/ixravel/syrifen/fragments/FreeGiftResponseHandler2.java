package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of refreshCharm (sending a free charm star): the icon, disabled before the post, is
 * enabled again; on code 0 the count shows data.leftCount, otherwise the server's info shows.
 */
class FreeGiftResponseHandler2 extends JsonHttpResponseHandler {
    final FreeGiftFragment fragment;

    FreeGiftResponseHandler2(FreeGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        fragment.giftIcon.setClickable(true);
        fragment.showLoading("网络不给力");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        fragment.giftIcon.setClickable(true);
        try {
            if (response.getInt("code") == 0) {
                fragment.charmValue = response.getJSONObject("data").getInt("leftCount");
                fragment.countText.setText(String.valueOf(fragment.charmValue));
            } else {
                fragment.showLoading(response.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
