package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the user card for uid when the profile request returns, and picks which action buttons to
 * show. It only ever sets buttons VISIBLE and never hides one.
 */
class UserInfoResponseHandler extends JsonHttpResponseHandler {
    final String uid;
    final TextView uidView;
    final CircleImageView avatarView;
    final TextView nickNameView;
    final ImageView vipLevelView;
    final ProgressBar progressBar;
    final View profileView;
    final View sendMessageView;
    final View privateChatView;
    final View manageView;
    final View kickView;
    final View forbidView;
    final LinearLayout.LayoutParams badgeLayoutParams;
    final LinearLayout badgeContainer;
    final LiveActivity activity;

    UserInfoResponseHandler(LiveActivity activity, TextView textView, String str, CircleImageView circleImageView, TextView textView2, ImageView imageView, ProgressBar progressBar, View view, View view2, View view3, View view4, View view5, View view6, LinearLayout.LayoutParams layoutParams, LinearLayout linearLayout) {
        this.activity = activity;
        this.uidView = textView;
        this.uid = str;
        this.avatarView = circleImageView;
        this.nickNameView = textView2;
        this.vipLevelView = imageView;
        this.progressBar = progressBar;
        this.profileView = view;
        this.sendMessageView = view2;
        this.privateChatView = view3;
        this.manageView = view4;
        this.kickView = view5;
        this.forbidView = view6;
        this.badgeLayoutParams = layoutParams;
        this.badgeContainer = linearLayout;
    }

    public void onFailure(int statusCode, Header[] headerArr, String responseString, Throwable e) {
        super.onFailure(statusCode, headerArr, responseString, e);
    }


    /**
     * A failure with a JSON body does nothing, so the progress bar stays up and the content stays
     * hidden.
     */
    public void onFailure(int statusCode, Header[] headerArr, Throwable e, JSONObject errorResponse) {
    }


    /**
     * Only code 0 changes the card. Any other code, or a missing key (JSONException), leaves the
     * card untouched with the progress bar still showing.
     */
    public void onSuccess(int statusCode, Header[] headerArr, JSONObject jSONObject) {
        super.onSuccess(statusCode, headerArr, jSONObject);
        try {
            if (jSONObject.getInt("code") == 0) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                // Replaces activity.currentUserInfo. The chat listeners show a wait toast while it
                // is still null, and the forbid, kick and profile actions read it.
                this.activity.currentUserInfo = this.activity.gson.fromJson(jSONObject2.toString(), ChatUser.class);
                // superManageType is a required key. If it is absent, getInt throws and the rest
                // of the card is skipped.
                this.activity.currentUserInfo.setManageType(jSONObject2.getInt("superManageType"));
                this.uidView.setText("(" + this.uid + ")");
                ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(this.activity.currentUserInfo.getAvatar()), this.avatarView, LiveHelper.imageOptions);
                this.nickNameView.setText(this.activity.currentUserInfo.getNickName());
                this.vipLevelView.setImageResource(LiveHelper.getVipBadgeResId(this.activity.currentUserInfo.getVipLevel()));
                boolean hasAdminLevel = false;
                // level is stored only when it is 2 or more; lower values keep the Gson value. The
                // same flag later picks the admin badge.
                int level = jSONObject2.getInt("level");
                if (level >= 2) {
                    this.activity.currentUserInfo.level = level;
                    hasAdminLevel = true;
                }
                // A user missing from normalFragment's list is marked offline, whatever the server
                // sent.
                if (!this.activity.normalFragment.isAdmin(this.uid)) {
                    this.activity.currentUserInfo.onLine = 0;
                }
                this.progressBar.setVisibility(View.GONE);
                this.profileView.setVisibility(View.VISIBLE);
                // Logged-out viewers get only the message and private-chat buttons; those clicks
                // lead to login.
                if (this.activity.isLoggedIn) {
                    // A viewer's own card, where uid equals LiveRoomState.userId, gets no action
                    // buttons.
                    if (!this.uid.equals(LiveRoomState.userId)) {
                        this.sendMessageView.setVisibility(View.VISIBLE);
                        this.privateChatView.setVisibility(View.VISIBLE);
                        // Full rights (kick plus the forbid toggle) when the viewer is manage type
                        // 1, or a family leader, and the target is not manage type 1.
                        if (this.activity.currentUser.getManageType() != 1 || this.activity.currentUserInfo.getManageType() == 1) {
                            if (this.activity.currentUser.isFamilyLeader != 1 || this.activity.currentUserInfo.getManageType() == 1) {
                                // When LiveActivity.userId equals LiveRoomState.userId, full
                                // rights apply to targets that are neither family leaders nor
                                // manage type 1.
                                if (LiveActivity.userId.equals(LiveRoomState.userId) && this.activity.currentUserInfo.isFamilyLeader == 0 && this.activity.currentUserInfo.getManageType() == 0) {
                                    // The anchor may also make the target a room manager.
                                    this.manageView.setVisibility(View.VISIBLE);
                                    this.kickView.setVisibility(View.VISIBLE);
                                    this.forbidView.setVisibility(View.VISIBLE);
                                } else if (!this.activity.isManager || this.uid.equals(LiveActivity.userId) || this.activity.currentUserInfo.getManageType() == 1 || this.activity.currentUserInfo.isFamilyLeader != 0 || this.activity.currentUserInfo.level >= 2) {
                                    /*用房间内用户等级判断设置是否显示踢人、禁言按钮*/
                                    if (this.activity.rich_level >= LiveRoomState.richerConfig.forbidLevelLimit && this.activity.rich_level - this.activity.currentUserInfo.getRicherLevel() >= LiveRoomState.richerConfig.forbidLevelInterval) {
                                        // One forbid button; its listener forbids the target.
                                        this.forbidView.setVisibility(View.VISIBLE);
                                    }
                                    // Kick has its own limit and interval, separate from forbid.
                                    // Example: rich_level 10, target 4, kickLevelInterval 5 gives
                                    // a gap of 6, so kick shows if 10 >= kickLevelLimit.
                                    if (this.activity.rich_level >= LiveRoomState.richerConfig.kickLevelLimit && this.activity.rich_level - this.activity.currentUserInfo.getRicherLevel() >= LiveRoomState.richerConfig.kickLevelInterval) {
                                        this.kickView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Reached for a manager viewing another user who is not manage
                                    // type 1, not a family leader and has level below 2.
                                    this.kickView.setVisibility(View.VISIBLE);
                                    this.forbidView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                this.kickView.setVisibility(View.VISIBLE);
                                this.forbidView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            this.kickView.setVisibility(View.VISIBLE);
                            this.forbidView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    this.sendMessageView.setVisibility(View.VISIBLE);
                    this.privateChatView.setVisibility(View.VISIBLE);
                }
                // Badges are appended on every success, and nothing here clears badgeContainer.
                // For uid equal to LiveActivity.userId the badges are a fixed image, anchor level
                // and richer level.
                if (this.uid.equals(LiveActivity.userId)) {
                    ImageView imageView = new ImageView(this.activity);
                    imageView.setImageResource(R.drawable.host);
                    imageView.setLayoutParams(this.badgeLayoutParams);
                    this.badgeContainer.addView(imageView);
                    ImageView imageView2 = new ImageView(this.activity);
                    imageView2.setImageResource(LiveHelper.getZbResId(this.activity.currentUserInfo.getAnchorLevel()));
                    imageView2.setLayoutParams(this.badgeLayoutParams);
                    this.badgeContainer.addView(imageView2);
                    ImageView imageView3 = new ImageView(this.activity);
                    imageView3.setImageResource(LiveHelper.getFhResId(String.valueOf(this.activity.currentUserInfo.getRicherLevel())));
                    imageView3.setLayoutParams(this.badgeLayoutParams);
                    this.badgeContainer.addView(imageView3);
                    return;
                }
                ImageView imageView4 = new ImageView(this.activity);
                imageView4.setImageResource(LiveHelper.getFhResId(String.valueOf(this.activity.currentUserInfo.getRicherLevel())));
                imageView4.setLayoutParams(this.badgeLayoutParams);
                this.badgeContainer.addView(imageView4);
                ImageView imageView5 = new ImageView(this.activity);
                imageView5.setImageResource(LiveHelper.getGuardResId(this.activity.currentUserInfo.getGuardLevel() + ""));
                imageView5.setLayoutParams(this.badgeLayoutParams);
                this.badgeContainer.addView(imageView5);
                ImageView imageView6 = new ImageView(this.activity);
                // Manage type 1 outranks the admin badge; for example, level 3 gives the drawable
                // name "admin3". With neither, an ImageView with no image is still added.
                if (this.activity.currentUserInfo.getManageType() == 1) {
                    imageView6.setImageResource(R.drawable.chaoguan);
                } else if (hasAdminLevel) {
                    imageView6.setImageResource(LiveHelper.getDrawableResId("admin" + this.activity.currentUserInfo.level));
                }
                imageView6.setLayoutParams(this.badgeLayoutParams);
                this.badgeContainer.addView(imageView6);
            }
        } catch (JSONException unused) {
        }
    }
}
