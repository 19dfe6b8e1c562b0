package com.ixravel.syrifen.fragments;

import com.ixravel.syrifen.entity.LiveGift;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a backpack send (sendGift): on code 0 the sent gift is echoed in the chat
 * (GiftSendRunnable) and the backpack is loaded again so the counts follow the server; any other
 * code shows the server's info.
 */
class GiftSendResponseHandler extends JsonHttpResponseHandler {
    final GiftPackageFrag fragment;
    final LiveGift gift;
    final int giftCount;

    GiftSendResponseHandler(GiftPackageFrag fragment, LiveGift gift, int giftCount) {
        this.fragment = fragment;
        this.gift = gift;
        this.giftCount = giftCount;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        fragment.showLoading("网络不给力");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                new GiftSendRunnable(this).run();
                fragment.refreshPackage();
            } else {
                fragment.showLoading(response.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
