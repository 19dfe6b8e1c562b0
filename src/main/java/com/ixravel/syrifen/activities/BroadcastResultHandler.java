/*
 * Reads the broadcast post's reply. On code 0 it shows a cost toast, clears and closes the chat
 * input, empties et_anchor and resets the horn type to 0. Code 140 opens a recharge dialog
 * instead. Any other code shows the server's info text.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BroadcastResultHandler extends JsonHttpResponseHandler {

    BroadcastResultHandler(BroadcastRequestHandler parent, int useItem) {
        this.parent = parent;
        this.useItem = useItem;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                String tip = "";
                // hornType 1 is the silver horn and 2 is the gold horn. When useItem is 0, the
                // toast reports a coin cost from LiveRoomState.heartbeatCount or retryCount.
                // Otherwise it reports one card used. Any other hornType leaves tip empty, but the
                // empty toast and the input reset still happen.
                switch (this.parent.activity.hornType) {
                    case 1:
                        if (this.useItem == 0) {
                            tip = "您成功发送了银喇叭消息，消耗了您" + LiveRoomState.heartbeatCount + "聊币";
                        } else {
                            tip = "您成功发送了银喇叭消息，消耗了您一张银喇叭卡";
                        }
                        break;
                    case 2:
                        if (this.useItem == 0) {
                            tip = "您成功发送了金喇叭消息，消耗了您" + LiveRoomState.retryCount + "聊币";
                        } else {
                            tip = "您成功发送了金喇叭消息，消耗了您一张金喇叭卡";
                        }
                }

                (new ToastHelper(this.parent.activity, tip)).show();
                // These run only after a successful send, so the typed text survives a failure or
                // the recharge prompt.
                this.parent.activity.chatDialog.clearInput();
                this.parent.activity.chatDialog.dismiss();
                this.parent.activity.et_anchor.setText("");
                this.parent.activity.changeToHornType(0);
            } else if (code == 140) {
                DialogFactory d = new DialogFactory(this.parent.activity);
                d.createRechargeDialog();
            } else {
                (new ToastHelper(this.parent.activity, response.getString("info"))).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    final BroadcastRequestHandler parent;
    final int useItem;

}
