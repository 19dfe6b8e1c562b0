/*
 * Parses the charm reply requested by GiftController.refreshCharm into the controller's free-gift
 * config. On a zero code it stores the parsed config and stops the free-gift timer once the
 * claimed count has reached the allowed count. It then dispatches FREEGIFTCHANGE with the new
 * config. Other codes show the server's info text as a toast.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.FreeGiftConfigInfo;
import com.ixravel.syrifen.entity.gift.GiftEvent;
import com.ixravel.syrifen.tools.JsonUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class FreeGiftConfigHandler
        extends JsonHttpResponseHandler {
    final GiftController controller;

    FreeGiftConfigHandler(GiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (response.optInt("code", -1) == 0) {
            JSONObject d = response.optJSONObject("data");
            this.controller.freeGiftConfig = ((FreeGiftConfigInfo) JsonUtils.parseObject(d.toString(), FreeGiftConfigInfo.class));
            // Must follow the assignment above, because checkFreeGiftComplete reads
            // freeGiftConfig.
            this.controller.checkFreeGiftComplete();
            this.controller.dispatch(new GiftEvent(GiftEvent.GiftEventType.FREEGIFTCHANGE, this.controller.freeGiftConfig));
        } else {
            this.controller.dispatch(new GiftEvent(GiftEvent.GiftEventType.TOAST, response.optString("info")));
        }
    }
}
