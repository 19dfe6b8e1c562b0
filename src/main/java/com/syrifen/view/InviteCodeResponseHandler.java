/*
 * Interprets the server reply to an invite code submitted from a DialogTuiJian. On success it
 * reads the numeric code field. Code 0 applies any gift rewards to LiveRoomState, and code 302
 * means a code was already entered; both close the dialog. Code 301, any other code, and malformed
 * JSON keep the dialog open with an error message. Both failure callbacks end in the same
 * network-error message. Every path that closes the dialog first sets LiveRoomState.extraInfo to
 * "1".
 */
package com.syrifen.view;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;
import org.json.JSONObject;

class InviteCodeResponseHandler extends JsonHttpResponseHandler {
    final DialogTuiJian dialog;

    InviteCodeResponseHandler(DialogTuiJian dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        this.dialog.errorText.setVisibility(View.VISIBLE);
        this.dialog.errorText.setText("网络错误，请重试...");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The JSON failure is routed through the String overload with a null body, so both kinds
        // of failure behave the same.
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // One Gson instance parses the reward list in the code-0 branch below.
            Gson gson = new Gson();
            switch (response.getInt("code")) {
                default: {
                    this.dialog.errorText.setText("无效邀请码！");
                    this.dialog.errorText.setVisibility(View.VISIBLE);
                    break;
                }
                case 0: {
                    JSONObject data = response.getJSONObject("data");

                    // Reward is optional. isNull is true both when the key is missing and when it
                    // holds JSON null, and either case skips straight to closing the dialog.
                    if (!data.isNull("reward")) {
                        JSONObject rewardJSON = data.getJSONObject("reward");
                        // The TypeToken subclass supplies the generic List<RegeditGift> type that
                        // Gson needs to build typed elements. A missing list key throws and ends
                        // in the catch below.
                        this.dialog.gifts = gson.fromJson(rewardJSON.getJSONArray("list").toString(), new RegeditGiftListType(this).getType());
                        System.out.println(this.dialog.gifts);
                        // Only a non-empty list turns on mirrorEnabled. addAll appends, so gifts
                        // from repeated successes accumulate in regeditGifts.
                        if (this.dialog.gifts.size() > 0) {
                            LiveRoomState.mirrorEnabled = true;
                            LiveRoomState.regeditGifts.addAll(this.dialog.gifts);
                        }
                    }

                    LiveRoomState.extraInfo = "1";
                    this.dialog.finish(); // 成功填写邀请码后关闭Dialog

                    break;
                }
                case 301: {
                    this.dialog.errorText.setText("无效邀请码！");
                    this.dialog.errorText.setVisibility(View.VISIBLE);
                    break;
                }
                // Code 302 closes the dialog like a success, but first sets the error text and
                // shows a short toast with the same message.
                case 302: {
                    this.dialog.errorText.setText("已经填写邀请码！");
                    this.dialog.errorText.setVisibility(View.VISIBLE);
                    Toast.makeText(this.dialog.context, "已经填写邀请码！", Toast.LENGTH_SHORT).show();
                    LiveRoomState.extraInfo = "1";
                    this.dialog.finish();
                    break;
                }
            }
        } catch (Exception e) {
            // A missing code, data or list field ends up here; the dialog stays open and an
            // error message is shown.
            e.printStackTrace();
            this.dialog.errorText.setVisibility(View.VISIBLE);
            this.dialog.errorText.setText("网络错误，请重试...");
        }
    }
}
