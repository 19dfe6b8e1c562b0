/*
 * Handles the server reply to sending one gift a given number of times. On code 0 it refreshes the
 * shown balance, confirms with a toast and starts GiftChatRunnable to post the gift into chat. It
 * may also open a red-packet web page and append a task-reward line. Code 140 brings up the
 * recharge dialog, and any other code shows the server's info text. A request failure only shows
 * the no-data toast.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.entity.TaskReward;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.WebViewDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GiftSendHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;
    final LiveGift gift;
    final int count;

    GiftSendHandler(LiveActivity activity, LiveGift gift, int count) {
        this.activity = activity;
        this.gift = gift;
        this.count = count;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        new ToastHelper(this.activity, this.activity.getString(R.string.nodatatip)).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                // cash is read as a double and cast to long, so 12.9 shows as "12".
                this.activity.tipTextView.setText(String.valueOf((long) data.getDouble("cash")));
                new ToastHelper(this.activity, "成功赠送" + this.gift.name + "×" + this.count).show();
                new Thread(new GiftChatRunnable(this)).start();

                // isNull is checked first, so a missing redPacket field skips the block instead of
                // reaching getInt.
                if (!data.isNull("redPacket") && data.getInt("redPacket") == 1) {
                    // ApiUrls.redPacketUrl is a static field, so the URL chosen here stays set for
                    // later reads. The gift's own redUrl wins over the fixed default.
                    if (this.gift.redUrl != null) {
                        ApiUrls.redPacketUrl = this.gift.redUrl;
                    } else {
                        ApiUrls.redPacketUrl = "https://m.service.example/app/red?";
                    }
                    // Query string for the red packet page: session, user, room, optional type, API base
                    String params = "PHPSESSID=" + LiveRoomState.streamName;
                    params = params + "&_uid_=" + LiveRoomState.userId;
                    params = params + "&_roomId_=" + this.activity.roomInfo.roomId;

                    // Adds the monkey type only when redPacketType is present and equals 2.
                    if (!(data.isNull("redPacketType") || data.getInt("redPacketType") != 2)) {
                        params = params + "&_redType_=monkey";
                    }
                    params = params + "&_restURL_=" + ApiUrls.restBaseUrl + "/";
                    String url = ApiUrls.redPacketUrl + params;
                    new WebViewDialog(this.activity, url).show();
                }

                if (!data.isNull("taskReward")) {
                    TaskReward lti = this.activity.gson.fromJson(data.getJSONObject("taskReward").toString(), TaskReward.class);
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setChatdata(LiveHelper.buildTaskRewardText(lti));
                    chatInfo.setType("message");
                    this.activity.addChatMessage(chatInfo);
                }

            } else if (code == 140) {
                // A missing dialog is only created here. An existing one is shown again if it is
                // not already on screen.
                if (this.activity.rechargeDialog == null) {
                    this.activity.rechargeDialog = new DialogFactory(this.activity).createRechargeDialog();
                } else if (!this.activity.rechargeDialog.isShowing()) {
                    this.activity.rechargeDialog.show();
                }
            } else {
                // Codes other than 0 and 140 show the server-supplied info text.
                new ToastHelper(this.activity, response.getString("info")).show();
            }
        } catch (JSONException e) {
        }
    }
}
