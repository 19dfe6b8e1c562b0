/*
 * Fills the user card dialog when the profile request for a uid returns. A code-0 reply is parsed
 * into a ChatUser and stored as the activity's currentUserInfo, which the forbid, kick, profile
 * and chat listeners later read. It then replaces the progress bar with the profile view, chooses
 * which action buttons to show from the viewer's role and the target's role and rich level, and
 * appends badge images to the badge container. Non-zero codes change nothing.
 */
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
    /**
     * One LayoutParams instance is reused for every badge image added below.
     */
    final LinearLayout.LayoutParams badgeLayoutParams;
    final LinearLayout badgeContainer;
    final LiveActivity activity;

    UserInfoResponseHandler(LiveActivity activity, TextView uidView, String uid, CircleImageView avatarView, TextView nickNameView, ImageView vipLevelView, ProgressBar progressBar, View profileView, View sendMessageView, View privateChatView, View manageView, View kickView, View forbidView, LinearLayout.LayoutParams badgeLayoutParams, LinearLayout badgeContainer) {
        this.activity = activity;
        this.uidView = uidView;
        this.uid = uid;
        this.avatarView = avatarView;
        this.nickNameView = nickNameView;
        this.vipLevelView = vipLevelView;
        this.progressBar = progressBar;
        this.profileView = profileView;
        this.sendMessageView = sendMessageView;
        this.privateChatView = privateChatView;
        this.manageView = manageView;
        this.kickView = kickView;
        this.forbidView = forbidView;
        this.badgeLayoutParams = badgeLayoutParams;
        this.badgeContainer = badgeContainer;
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        super.onFailure(statusCode, headers, responseString, e);
    }


    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
    }


    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                // Gson fills the ChatUser from the whole data object. The manage type is then
                // overwritten from "superManageType", so that key decides every manage-type test
                // below.
                this.activity.currentUserInfo = this.activity.gson.fromJson(data.toString(), ChatUser.class);
                this.activity.currentUserInfo.setManageType(data.getInt("superManageType"));
                // The uid is shown in parentheses; for example, 1005 is shown as (1005).
                this.uidView.setText("(" + this.uid + ")");
                ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(this.activity.currentUserInfo.getAvatar()), this.avatarView, LiveHelper.imageOptions);
                this.nickNameView.setText(this.activity.currentUserInfo.getNickName());
                this.vipLevelView.setImageResource(LiveHelper.getVipBadgeResId(this.activity.currentUserInfo.getVipLevel()));
                boolean hasAdminLevel = false;
                // level is copied into the profile only when it is 2 or more; smaller values keep
                // whatever Gson parsed. hasAdminLevel later picks the admin badge.
                int level = data.getInt("level");
                if (level >= 2) {
                    this.activity.currentUserInfo.level = level;
                    hasAdminLevel = true;
                }
                if (!this.activity.normalFragment.isAdmin(this.uid)) {
                    this.activity.currentUserInfo.onLine = 0;
                }
                // Action buttons below are only ever switched to VISIBLE, so any button the code
                // does not reach keeps the visibility the layout gave it.
                this.progressBar.setVisibility(View.GONE);
                this.profileView.setVisibility(View.VISIBLE);
                // A logged-out viewer sees only the two chat buttons (else branch).
                if (this.activity.isLoggedIn) {
                    // When the target uid equals LiveRoomState.userId, the viewer's own card shows
                    // no action buttons.
                    if (!this.uid.equals(LiveRoomState.userId)) {
                        this.sendMessageView.setVisibility(View.VISIBLE);
                        this.privateChatView.setVisibility(View.VISIBLE);
                        // A viewer with manage type 1 sees kick and forbid on any target whose
                        // manage type is not 1 (outer else). For example, viewer 1 and target 0
                        // shows both buttons; viewer 1 and target 1 falls through to the next
                        // test.
                        if (this.activity.currentUser.getManageType() != 1 || this.activity.currentUserInfo.getManageType() == 1) {
                            // Likewise, a family-leader viewer sees kick and forbid unless the
                            // target has manage type 1.
                            if (this.activity.currentUser.isFamilyLeader != 1 || this.activity.currentUserInfo.getManageType() == 1) {
                                // When LiveActivity.userId equals LiveRoomState.userId and the
                                // target is neither a family leader nor manage type 1, the manage,
                                // kick and forbid buttons all show.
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
                                    // Kick is tested apart from forbid, with its own settings:
                                    // rich_level must reach kickLevelLimit and exceed the target's
                                    // richer level by at least kickLevelInterval. With limit 10
                                    // and interval 2, viewer 12 against target 10 passes and
                                    // against target 11 fails, so a viewer can see one button
                                    // without the other.
                                    if (this.activity.rich_level >= LiveRoomState.richerConfig.kickLevelLimit && this.activity.rich_level - this.activity.currentUserInfo.getRicherLevel() >= LiveRoomState.richerConfig.kickLevelInterval) {
                                        this.kickView.setVisibility(View.VISIBLE);
                                    }
                                } else {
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
                // Badges depend on the target. The anchor uid (LiveActivity.userId) gets host,
                // anchor-level and richer-level badges, and the method returns. Everyone else gets
                // richer-level, guard and manage badges.
                if (this.uid.equals(LiveActivity.userId)) {
                    ImageView hostBadge = new ImageView(this.activity);
                    hostBadge.setImageResource(R.drawable.host);
                    hostBadge.setLayoutParams(this.badgeLayoutParams);
                    this.badgeContainer.addView(hostBadge);
                    ImageView anchorLevelBadge = new ImageView(this.activity);
                    anchorLevelBadge.setImageResource(LiveHelper.getZbResId(this.activity.currentUserInfo.getAnchorLevel()));
                    anchorLevelBadge.setLayoutParams(this.badgeLayoutParams);
                    this.badgeContainer.addView(anchorLevelBadge);
                    ImageView richerLevelBadge = new ImageView(this.activity);
                    richerLevelBadge.setImageResource(LiveHelper.getFhResId(String.valueOf(this.activity.currentUserInfo.getRicherLevel())));
                    richerLevelBadge.setLayoutParams(this.badgeLayoutParams);
                    this.badgeContainer.addView(richerLevelBadge);
                    return;
                }
                ImageView richerLevelBadge = new ImageView(this.activity);
                richerLevelBadge.setImageResource(LiveHelper.getFhResId(String.valueOf(this.activity.currentUserInfo.getRicherLevel())));
                richerLevelBadge.setLayoutParams(this.badgeLayoutParams);
                this.badgeContainer.addView(richerLevelBadge);
                ImageView guardBadge = new ImageView(this.activity);
                guardBadge.setImageResource(LiveHelper.getGuardResId(this.activity.currentUserInfo.getGuardLevel() + ""));
                guardBadge.setLayoutParams(this.badgeLayoutParams);
                this.badgeContainer.addView(guardBadge);
                // Manage type 1 takes precedence over an admin level. With neither, the ImageView
                // is still added, but without an image.
                ImageView manageBadge = new ImageView(this.activity);
                if (this.activity.currentUserInfo.getManageType() == 1) {
                    manageBadge.setImageResource(R.drawable.chaoguan);
                } else if (hasAdminLevel) {
                    // The drawable name is built from the level; for example, level 4 gives
                    // "admin4".
                    manageBadge.setImageResource(LiveHelper.getDrawableResId("admin" + this.activity.currentUserInfo.level));
                }
                manageBadge.setLayoutParams(this.badgeLayoutParams);
                this.badgeContainer.addView(manageBadge);
            }
        } catch (JSONException unused) {
        }
    }
}
