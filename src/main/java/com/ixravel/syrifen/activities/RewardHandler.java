/*
 * Handles the reply to opening a treasure box. Code 0 shows a GiftWaitDialog with the reward tip
 * and a picture chosen by reward type, then stores the new open count in rankOffset. It restarts
 * or ends the countdown against rankIndex and posts the tip as a system chat message. Code 168
 * works with the activity's guardDialog, code 261 shows a fixed dialog, and any other code shows
 * the server's info and may restart the countdown from the server's leftTime.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.Button;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.GiftWaitDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RewardHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    RewardHandler(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A network failure only shows a toast and leaves the buttons, counts and countdown as
        // they were.
        ToastHelper toastHelper = new ToastHelper(this.activity, this.activity.getString(R.string.network_fail));
        toastHelper.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                GiftWaitDialog giftWaitDialog = new GiftWaitDialog(this.activity);
                giftWaitDialog.setCanceledOnTouchOutside(false);
                giftWaitDialog.show();
                String tip = data.getString("tip");
                giftWaitDialog.setTitle(tip);
                // The reward type decides which picture the dialog shows
                switch (data.getInt("type")) {
                    case 1:
                        giftWaitDialog.getIvClose().setImageResource(R.drawable.treasure_reward_type1);
                        break;
                    case 2:
                        // Types 2 to 4 load a remote image named after configName: "gold" gives
                        // the type-2 base URL + "gold.png". Types 1 and 5 use bundled drawables,
                        // and any other type leaves the image as it was.
                        ImageLoader.getInstance().displayImage(ApiUrls.TREASURE_TYPE2_IMAGE_URL + data.getString("configName") + ".png", giftWaitDialog.getIvClose(), this.activity.imageOptions);
                        break;
                    case 3:
                        ImageLoader.getInstance().displayImage(ApiUrls.TREASURE_TYPE3_IMAGE_URL + data.getString("configName") + ".png", giftWaitDialog.getIvClose(), this.activity.imageOptions);
                        break;
                    case 4:
                        ImageLoader.getInstance().displayImage(ApiUrls.TREASURE_TYPE4_IMAGE_URL + data.getString("configName") + ".png", giftWaitDialog.getIvClose(), this.activity.imageOptions);
                        break;
                    case 5:
                        giftWaitDialog.getIvClose().setImageResource(R.drawable.treasure_reward_type5);
                        break;
                }
                // The reward type value is also passed on as the dialog's progress.
                giftWaitDialog.setProgress(data.getInt("type"));
                this.activity.rankOffset = data.getInt("times");
                int canOpenNum = data.getInt("canOpenNum");
                // The hint shows opens left over the total: canOpenNum 5 with times 2 gives "3/5".
                giftWaitDialog.setHint((canOpenNum - this.activity.rankOffset) + "/" + canOpenNum);
                this.activity.treasureOpenButton.setVisibility(View.GONE);
                this.activity.treasureOpenButton.setClickable(true);
                // While opens stay below rankIndex, a new countdown starts from
                // chatDelegate.type seconds in 1 s ticks. At or past the limit the box is
                // hidden.
                if (this.activity.rankOffset < this.activity.rankIndex) {
                    System.out.println("RewardCountDown:" + this.activity.chatDelegate.type);
                    this.activity.countdownTask = new CountdownTextTimer(this.activity, this.activity.chatDelegate.type * 1000, 1000);
                    this.activity.countdownTask.start();
                } else {
                    this.activity.treasureBox.setVisibility(View.GONE);
                }
                // The tip also goes to the chat list as a message-type entry with the system
                // prefix.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setChatdata("[系统]：" + tip);
                chatInfo.setType("message");
                this.activity.addChatMessage(chatInfo);
            } else if (code == 168) {
                // guardDialog is kept on the activity for reuse. Its confirm and cancel buttons
                // report clicks to the activity itself, and show is called only on the path where
                // the dialog already exists.
                if (this.activity.guardDialog == null) {
                    this.activity.guardDialog = new DialogFactory(this.activity).createInfoDialog();
                    ((Button) this.activity.guardDialog.findViewById(R.id.confirm_message)).setOnClickListener(this.activity);
                    ((Button) this.activity.guardDialog.findViewById(R.id.cancel_message)).setOnClickListener(this.activity);
                } else {
                    this.activity.guardDialog.show();
                }
            } else if (code == 261) {
                // For code 261 only clickability is restored. rankOffset, the box and the
                // countdown are left unchanged.
                this.activity.treasureOpenButton.setClickable(true);
                GiftWaitDialog giftWaitDialog = new GiftWaitDialog(this.activity);
                giftWaitDialog.setCanceledOnTouchOutside(false);
                giftWaitDialog.setTitle("您今日的宝箱全部开完咯，请明天再来！");
                giftWaitDialog.getIvClose().setImageResource(R.drawable.treasure_all_opened);
                giftWaitDialog.hideContent();
                giftWaitDialog.show();
            } else {
                // Other codes show the server's info and then read data. If data is missing,
                // getJSONObject throws and the catch skips the countdown handling.
                ToastHelper toastHelper = new ToastHelper(this.activity, response.getString("info"));
                toastHelper.show();
                this.activity.treasureOpenButton.setVisibility(View.GONE);
                this.activity.treasureOpenButton.setClickable(true);
                JSONObject data = response.getJSONObject("data");
                // isNull is true for a missing or null times, so in either case rankOffset and the
                // countdown stay unchanged.
                if (!data.isNull("times")) {
                    this.activity.rankOffset = data.getInt("times");
                    if (this.activity.rankOffset < this.activity.rankIndex) {
                        // Unlike code 0, this countdown starts from the server's leftTime:
                        // leftTime 45 gives 45000 ms in one-second ticks.
                        this.activity.countdownTask = new CountdownTextTimer(this.activity, data.getInt("leftTime") * 1000, 1000);
                        this.activity.countdownTask.start();
                    } else {
                        this.activity.treasureBox.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
