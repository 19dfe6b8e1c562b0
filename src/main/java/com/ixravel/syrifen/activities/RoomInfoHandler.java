/*
 * Processes the room-entry reply for the live activity. On code 0 it stores the room and host
 * models and, on first entry only, starts the login and its related loads. It reads the activity
 * flags for the reward box, red packet, call url and event features, and copies host and visitor
 * details into the activity and its adapters. It then refreshes the header, poster and room info,
 * and finally saves history on a new thread. Code 114 shows a notice with the remaining kick time,
 * and any other code shows the server's info text.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.LiveRoomInfo;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.TimeFormatter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RoomInfoHandler extends JsonHttpResponseHandler {
    final LiveActivity activity;

    /**
     * The flag is static, so all instances share it, and a success clears it so that a later
     * failure is retried again.
     */
    private static boolean retried;

    RoomInfoHandler(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable,
                          org.json.JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // A failed request is sent again once; if that one fails too, it is not sent again.
        if (retried) {
            retried = false;
            return;
        }
        retried = true;
        activity.enterRoom();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        retried = false;
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");

                // 保存房间信息和主播信息
                activity.roomInfo = activity.gson.fromJson(data
                        .getJSONObject("roomInfo").toString(), LiveRoomInfo.class);
                activity.roomHoster = activity.gson.fromJson(data
                        .getJSONObject("hosterInfo").toString(), RoomHoster.class);

                // loginRoomData stays null until NodeJsLoginHandler stores it, so entering again
                // after a successful login skips the login, the charm rank load and the task
                // claim.
                if (activity.loginRoomData == null) {
                    // 登录node.js
                    activity.loginToNodeJs();
                    activity.refreshAnchorHeader();
                    activity.loadCharmRank();
                    // 直播状态为直播中时，领取每日任务经验
                    if (activity.roomInfo.liveStatus == 1) {
                        activity.completeTask();
                    }
                }

                JSONObject activityInfo = data.getJSONObject("roomInfo")
                        .getJSONObject("activity");
                // Each optional block sits in its own try, so a missing key skips just that
                // feature and the rest of the reply is still processed.
                try {
                    // rewardBox 1 turns on the live lock, and its reward box url and getCoinTime
                    // are kept in a LiveActivityHolder stored as chatDelegate, in its text and
                    // type fields.
                    if (activityInfo.getInt("rewardBox") == 1) {
                        activity.hasLiveLock = true;
                        JSONObject lockInfo = data.getJSONObject("roomInfo")
                                .getJSONObject("rewardConfig");
                        activity.chatDelegate = new LiveActivityHolder(activity);
                        activity.chatDelegate.text = lockInfo.getString("rewardBoxUrl");
                        activity.chatDelegate.type = lockInfo.getInt("getCoinTime");
                    }
                } catch (Exception e) {
                }

                // 获取红包显示
                try {
                    activity.announceCount = activityInfo.getInt("redPacket");
                    // Only a count above 0 shows the game button with that number, and 0 leaves
                    // the button as it was.
                    if (activity.announceCount > 0) {
                        activity.gameButton
                                .setText(String.valueOf(activity.announceCount));
                        activity.gameButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

                // isNull is true for both a missing key and a JSON null, so these urls keep their
                // previous values unless the reply carries them.
                if (!activityInfo.isNull("vieUrl")) {// 判断是否接收到新的拨打连麦地址
                    ApiUrls.vieUrl = activityInfo.getString("vieUrl");
                }

                if (!activityInfo.isNull("checkRedPacket")) {
                    if (activityInfo.getInt("checkRedPacket") == 1) {
                        ApiUrls.redDetailUrl = activityInfo.getString("reddetailUrl");
                    }
                }

                if (!activityInfo.isNull("springFestival")) {
                    if (activityInfo.getInt("springFestival") == 1) {
                        // The session query parameter is built from LiveRoomState.streamName, and
                        // the reply goes to CountLimitResponseHandler.
                        HttpUtils.getJsonWithContext(activity, NetWorkInfo.getSpringFestivalInfo + "?PHPSESSID="
                                + LiveRoomState.streamName, null, new CountLimitResponseHandler(activity));
                    }
                }
                if (!activityInfo.isNull("christmas")) {
                    // chatList is checked for null before use here, and the christmas value itself
                    // is handed to the public adapter as its display mode.
                    if (activityInfo.getInt("christmas") == 1 && activity.chatList != null) {// 圣诞活动
                        activity.chatList
                                .setBackgroundResource(com.ixravel.syrifen.R.drawable.christmas_screen_tip);
                        activity.publicAdapter.setDisplayMode(activityInfo.getInt("christmas"));
                    }
                }

                // Both counts come from the host model's string fields and are parsed as base-10
                // integers.
                activity.charmValue = Integer.parseInt(activity.roomHoster.charmExp);
                activity.fansCount = Integer.parseInt(activity.roomHoster.fansExp);

                // liveStartTime is the base that TimeUpdateTask then advances by 6 on each run.
                activity.liveStartTime = TimeFormatter
                        .parseTime(activity.roomInfo.publicTime);

                // 传递主播信息给Adapter
                activity.publicAdapter.setHoster(activity.roomHoster);
                activity.privateAdapter.setRoomHoster(activity.roomHoster);
                activity.giftAdapter.setHoster(activity.roomHoster);

                activity.publicAdapter.setRoomName(activity.roomInfo.roomId);
                activity.privateAdapter.setRoomId(activity.roomInfo.roomId);
                // The family short name is rendered into one badge drawable that all three
                // adapters share, and a host without familyInfo skips this and keeps the earlier
                // badge.
                try {
                    activity.defaultBackground = LiveHelper.getTextBadge(activity, data
                            .getJSONObject("hosterInfo")
                            .getJSONObject("familyInfo").getString("shortName"));
                    activity.publicAdapter.setLevelDrawable(activity.defaultBackground);
                    activity.privateAdapter.setLevelIcon(activity.defaultBackground);
                    activity.giftAdapter.setPlaceholder(activity.defaultBackground);
                } catch (Exception e) {
                }

                // 保存访客信息
                activity.userJson = data.getJSONObject("visitorInfo");
                // visitorInfo must be present, because a JSONException outside the inner try
                // blocks stops all processing at that point, while earlier assignments stay in
                // place.
                activity.currentUser = activity.gson.fromJson(
                        activity.userJson.toString(), ChatUser.class);
                // Sets nickName from the parsed name, so both fields hold the same text.
                activity.currentUser.setNickName(activity.currentUser.getName());
                activity.isLoggedIn = activity.userJson.getBoolean("isLogin");

                // Guests skip this whole block, so forbid, guard, VIP, richer level and cash keep
                // their previous values.
                if (activity.isLoggedIn) {
                    // 检查禁言状态
                    if ("1".equals(activity.userJson.getString("forbid"))) {
                        // 被禁言
                        activity.forbid = true;
                        // 提示被禁言
                        activity.showForbidText("您已被禁言");
                    } else if (activity.forbid) {
                        // Flags are both set and cleared on each entry, and clearing forbid also
                        // brings the input layout back after an earlier block.
                        activity.forbid = false;
                        activity.showInputLayout();
                    }

                    // 获取用户守护和VIP信息
                    if (!"0".equals(activity.userJson.getString("guardLevel"))) {
                        // 用户已有守护
                        activity.isGuard = true;
                    } else if (activity.isGuard) {
                        activity.isGuard = false;
                    }
                    // As with guardLevel, any level other than the string "0" sets the flag and
                    // "0" clears it, and getString also accepts a level sent as a number.
                    if (!"0".equals(activity.userJson.getString("vipLevel"))) {
                        activity.isVip = true;
                    } else if (activity.isVip) {
                        activity.isVip = false;
                    }

                    // rich_level is the value PrivateChatToggleListener compares with the private
                    // chat limit.
                    activity.rich_level = Integer.parseInt(activity.userJson.getString("richerLevel"));
                    // The cash shown next is cut to a whole number by the long cast, so 1234.9
                    // displays as 1234.
                    activity.publicAdapter.setSelfNickname(activity.userJson.getString("name"));
                    // 设置用户金额
                    activity.tipTextView.setText(String.valueOf((long)activity.userJson
                            .getDouble("cash")));
                }

                // This is the same one-shot timing log as the login handler: milliseconds are the
                // elapsed nanoseconds divided by 1000 twice, and the mark is then cleared.
                if (activity.enterRoomStartNanos != 0) {
                    LiveHelper.appendLocalLog("EnterRoom:"
                            + String.valueOf((System
                            .nanoTime() - activity.enterRoomStartNanos) / 1000 / 1000));
                    activity.enterRoomStartNanos = 0;
                }

                activity.refreshAnchorHeader();
                activity.imageLoader.displayImage(
                        LiveHelper.getFullUrl(activity.roomInfo.poster), activity.defaultHintImage,
                        activity.imageOptions);

                activity.refreshRoomInfo();
                // The guide is shown at most once, guarded by dialogShown, and only while live
                // or with video open.
                if (activity.roomInfo.liveStatus == 1 || activity.roomInfo.isOpenVideo == 1) {
                    if (!activity.dialogShown) {
                        activity.dialogShown = true;
                        activity.showNewbieGuides();
                    }
                }

                // saveHistory runs on a new thread after all the UI updates above.
                new Thread(new RoomInfoRunnable(this)).start();
            } else {
                // Code 114 carries kickLeftTime in data, and the notice joins info, a newline and
                // the fixed suffix with that minute count, for example 5, inserted.
                if (code == 114) {
                    JSONObject errorData = response.getJSONObject("data");
                    int leftTime = errorData.getInt("kickLeftTime");
                    String errorInfo = response.getString("info");
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append(errorInfo).append("\n还剩")
                            .append(leftTime).append("分钟");
                    activity.showNoticeDialog(errorMessage.toString());
                } else {
                    activity.showNoticeDialog(response.getString("info"));
                }
            }

        } catch (JSONException e) {
        }
    }
}
