/*
 * Fills the controller's shop and bag lists from the reply requested by loadGiftLists. Each list
 * is replaced only when its key is present and not null, so a reply without bagList keeps the old
 * bag. SHOPGIFTLIST is dispatched after both steps. Parse errors are printed and swallowed; no
 * event follows, and a list handled before the error stays updated.
 */
package com.ixravel.syrifen.chat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.entity.gift.GiftEvent;
import com.ixravel.syrifen.tools.JsonUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ShopGiftListHandler
        extends JsonHttpResponseHandler {
    final GiftController controller;

    ShopGiftListHandler(GiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    /**
     * Empty override: a failure with a JSON body is ignored, without calling super or sending any
     * event.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // getJSONObject throws when data is missing, reaching the catch before either list is
            // touched.
            JSONObject d = response.getJSONObject("data");
            if (!d.isNull("giftList")) {
                // Cleared and refilled in place, so anyone holding the controller's list sees the
                // new contents.
                this.controller.shopGifts.clear();
                List gifts = (List) JsonUtils.parseList(d.optJSONArray("giftList").toString(), LiveGift.class);
                this.controller.shopGifts.addAll(gifts);
            }
            if (!d.isNull("bagList")) {
                this.controller.bagGifts.clear();
                List gifts = (List) JsonUtils.parseList(d.optJSONArray("bagList").toString(), LiveGift.class);
                this.controller.bagGifts.addAll(gifts);
            }
            this.controller.dispatch(new GiftEvent(GiftEvent.GiftEventType.SHOPGIFTLIST, null));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
