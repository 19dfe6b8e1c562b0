/*
 * Handles the server reply to a paid gift send started by GiftController.sendPaidGift. A zero code
 * updates cash and coin when the reply holds them, notifies account listeners and opens the combo
 * window for counts of 1 or more. It also builds a red-packet page URL when the reply flags one. A
 * nonzero code shows the server's info text as a toast. Failure and success both end in one
 * SENDGIFT event carrying the URL or null.
 */
package com.ixravel.syrifen.chat;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.gift.GiftEvent;
import com.ixravel.syrifen.tools.ApiUrls;

import org.apache.http.Header;
import org.json.JSONObject;

class PaidSendGiftHandler
        extends JsonHttpResponseHandler {
    final GiftController controller;
    /**
     * Count given to sendPaidGift; only 1 or more switches combo on after success.
     */
    final int sendCount;

    PaidSendGiftHandler(GiftController controller, int sendCount) {
        this.controller = controller;
        this.sendCount = sendCount;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String url = null;
        this.controller.dispatch(new GiftEvent(GiftEvent.GiftEventType.SENDGIFT, url));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String url = null;
        super.onSuccess(statusCode, headers, response);
        if (response.optInt("code", -1) == 0) {
            Log.d("Send Gift onSuccess", "Send Gift onSuccess" + response.toString());
            JSONObject d = response.optJSONObject("data");
            // A balance is applied only when present; the -1 default marks a missing field.
            if (d.optDouble("cash", -1.0D) != -1.0D)
                AccountManager.getInstance().getUserInfo().setCash(d.optDouble("cash"));
            if (d.optDouble("coin", -1.0D) != -1.0D) {
                AccountManager.getInstance().getUserInfo().setCoin(d.optLong("coin"));
            }
            // Runs on every zero-code reply, even when neither balance came back.
            AccountManager.getInstance().notifyUserInfoChanged();

            if (sendCount >= 1) {
                System.out.println("TAGFLAGSEND GIFT SUCCESS" + controller.hitsNum);
                controller.setComboActive(true);
            }

            // The red packet page comes from the current gift's redUrl when set, else the default;
            // the session, user, room and REST base are appended, plus a monkey type when
            // redPacketType is 2.
            if ((!d.isNull("redPacket")) && (d.optInt("redPacket") == 1)) {
                if (controller.currentGift.redUrl != null)
                    ApiUrls.redPacketUrl = controller.currentGift.redUrl;
                else {
                    ApiUrls.redPacketUrl = "https://m.giftlive.example/app/red?";
                }
                url = ApiUrls.redPacketUrl;
                url = url + "PHPSESSID=" + LiveRoomState.streamName;

                url = url + "&_uid_=" + LiveRoomState.userId;
                url = url + "&_roomId_=" + this.controller.roomInfo.roomId;
                if ((!d.isNull("redPacketType")) && (d.optInt("redPacketType") == 2)) {
                    url = url + "&_redType_=" + "monkey";
                }
                url = url + "&_restURL_=" + ApiUrls.restUrl + "/";
            }
        } else {
            this.controller.dispatch(new GiftEvent(GiftEvent.GiftEventType.TOAST, response.optString("info")));
        }
        // Always reached, so the UI gets exactly one SENDGIFT per successful reply.
        this.controller.dispatch(new GiftEvent(GiftEvent.GiftEventType.SENDGIFT, url));
    }
}
