/*
 * Loads the user's profile for the guard screen. A failed request dismisses the loading dialog and
 * shows a toast. A reply dismisses the dialog once its code is read. Code 0 fills in the avatar,
 * VIP badge, nickname and signature and appends three level icons to guardLayout, while other
 * codes show the server's info text.
 */
package com.ixravel.syrifen.activities;

import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GuardUserInfoHandler extends JsonHttpResponseHandler {
    final GuardActivity activity;

    GuardUserInfoHandler(GuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingDialog.dismiss();
        new ToastHelper(activity, "获取用户信息失败")
                .show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            // Dismissing before the branch closes the dialog on both the success path and the
            // error-code path.
            activity.loadingDialog.dismiss();
            if (code == 0) {
                // user is replaced on each success and is the source for every view filled below.
                activity.user = activity.gson.fromJson(
                        response.getJSONObject("data").toString(),
                        UserModel.class);

                // 通过imageloader显示用户头像,用户vip徽章,用户昵称和简介
                ImageLoader.getInstance().displayImage(
                        LiveHelper.getFullUrl(activity.user.getAvatar()),
                        activity.avatarImage);
                activity.badgeImage.setImageResource(LiveHelper
                        .getVipBadgeResId(activity.user.getVipLevel()));
                activity.nameText.setText(activity.user.getNickName());
                activity.countText.setText(activity.user.getSignature());

                // 加入等级勋章
                ImageView anchorImage = new ImageView(activity);
                // Each level gets its own ImageView with a drawable from a separate LiveHelper
                // lookup for the anchor, richer and fans levels, and all three share
                // itemLayoutParams.
                anchorImage.setImageResource(LiveHelper.getZbResId(activity.user
                        .getAnchorLevel()));
                anchorImage.setLayoutParams(activity.itemLayoutParams);
                // Icons are appended after any children guardLayout already has, in the order
                // anchor, richer, fans.
                activity.guardLayout.addView(anchorImage);

                ImageView richerImage = new ImageView(activity);
                richerImage.setImageResource(LiveHelper.getFhResId(activity.user
                        .getRicherLevel()));
                richerImage.setLayoutParams(activity.itemLayoutParams);
                activity.guardLayout.addView(richerImage);

                ImageView charmImage = new ImageView(activity);
                charmImage.setImageResource(LiveHelper.getZfResId(activity.user
                        .getFansLevel()));
                charmImage.setLayoutParams(activity.itemLayoutParams);
                activity.guardLayout.addView(charmImage);
            } else {
                // Non-zero codes show the server's info text through ErrorMessages, and the
                // profile views stay unchanged.
                new ErrorMessages().showMessage(activity, response.getString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
