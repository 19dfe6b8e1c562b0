/*
 * Response handler tied to a SicBoGameController whose overrides just pass the object-success and
 * array-failure callbacks to JsonHttpResponseHandler, so responses cause no game-state change.
 */
package com.ixravel.syrifen.callbacks;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 骰宝请求的JSON回调，只调用父类实现
 */
class ForwardingJsonHandler extends JsonHttpResponseHandler {

    final SicBoGameController owner;

    ForwardingJsonHandler(SicBoGameController controller) {
        this.owner = controller;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONArray jsonArray) {
        super.onFailure(i, headers, throwable, jsonArray);
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
    }
}
