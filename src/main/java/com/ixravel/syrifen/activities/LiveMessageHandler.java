/*
 * Dispatches live-room Messages by their what code. Each case reads msg.obj or the message Bundle
 * and updates fields and views of the one LiveActivity it holds. The codes cover the chat stream
 * (entries, public, private and system messages), stream start and stop, reconnection, gifts and
 * effects, marquee notices, guide popups, and status flags for the current user. Cases share state
 * through the activity: counters such as announceCount and messageCount, lists such as carQueue,
 * giftQueue and pendingEffects, and the two timers sessionTimer and taskTimer, which the
 * stream-stop cases cancel and null. As a Handler, it processes one message at a time on the
 * looper it is bound to.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.TimeFormatter;
import com.ixravel.syrifen.tools.ToastHelper;
import com.ixravel.syrifen.tools.VideoViewManager;
import com.syrifen.view.RankDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

class LiveMessageHandler extends Handler {

    LiveMessageHandler(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Recomputes the elapsed-time label from liveStartTime each time code 0 arrives.
                this.activity.liveTimeText.setText("已开播：" + TimeFormatter.formatLiveDuration(this.activity.liveStartTime));
                break;
            case 1:
                // Code 1 requires msg.obj to be a List of ChatInfo, and the entries are handled in
                // list order.
                Iterator iterator = ((List) msg.obj).iterator();
                while (iterator.hasNext()) {
                    ChatInfo content = (ChatInfo) iterator.next();
                    String type = content.getType();
                    int level = content.getLevel();
                    if ("enter".equals(type)) {
                        //游客登录信息
                        if (content.getUid().startsWith("visitor")) {
                            // The first visitor entry that arrives while publicMessages is empty
                            // and firstLoad is set only resets the counter and clears firstLoad.
                            // It does not raise the audience count. The continue statements also
                            // skip the message-counter step at the end of the loop.
                            if (this.activity.publicMessages.size() == 0 && this.activity.firstLoad) {
                                this.activity.resetMessageCounter();
                                this.activity.firstLoad = false;
                                continue;
                            }
                            this.activity.increaseAudienceCount();
                            continue;
                        }

                        if (this.activity.normalFragment != null) {
                            this.activity.normalFragment.addUser(content);
                        }
                        // Only entries with isRepeat 0 add a chat line and possibly a car effect.
                        // The user list above is updated for every non-visitor entry.
                        if (content.getUser().isRepeat == 0) {
                            this.activity.addChatMessage(content);
                            if (content.getUser().getCarInfo() != null) {
                                this.activity.showCarEffect(content.getUser());
                            }

                        }

                        //自己登录信息
                        if (content.getUid().equals(this.activity.currentUser.getUserId())) {
                            this.activity.currentUser = content.getUser();
                            this.activity.currentUser.setNickName(this.activity.currentUser.getName());
                            if (content.getLevel() >= 2) {
                                this.activity.isManager = true;
                                this.activity.currentUser.level = level;
                            }
                        } else {
                            this.activity.increaseAudienceCount();
                        }
                    } else if (!content.getUid().equals(this.activity.currentUser.getUserId())) {
                        this.activity.addChatMessage(content);
                    }
                    // A message found at index 0 of publicMessages resets the counter. Any other
                    // index, including -1 for a message not in the list, increments it.
                    if (this.activity.publicMessages.indexOf(content) == 0) {
                        this.activity.resetMessageCounter();
                    } else {
                        this.activity.increaseMessageCount();
                    }
                }
                break;
            case 2:
                // Code 2 carries one ChatInfo. When the user-list fragment exists, its
                // fillChatInfo result replaces the message before display.
                ChatInfo chatInfo = (ChatInfo) msg.obj;
                String messageType;
                if (this.activity.normalFragment != null) {
                    chatInfo = this.activity.normalFragment.fillChatInfo(chatInfo);
                }
                this.activity.addChatMessage(chatInfo);
                if (this.activity.publicMessages.indexOf(chatInfo) == 0) {
                    this.activity.resetMessageCounter();
                } else {
                    this.activity.increaseMessageCount();
                }
                messageType = chatInfo.getType();
                //用户禁言
                if (messageType.equals("forbid") && this.activity.isLoggedIn && chatInfo.getUser().getName().equals(this.activity.currentUser.getName())) {
                    this.activity.forbid = true;
                    this.activity.showForbidText("您已被禁言");
                    this.activity.currentUser.setIsForbid(1);
                }
                //解禁
                if (messageType.equals("unbid") && this.activity.isLoggedIn && chatInfo.getUser().getName().equals(this.activity.currentUser.getName())) {
                    this.activity.forbid = false;
                    this.activity.showInputLayout();
                    this.activity.currentUser.setIsForbid(0);
                }
                //魅力消息
                if (messageType.equals("charm")) {
                    // Each charm message adds exactly one to charmValue, whatever its content.
                    ++this.activity.charmValue;
                    this.activity.charmText.setText("魅力：" + this.activity.charmValue);
                }
                //用户财富等级升级
                if (messageType.equals("richerUp") && this.activity.isLoggedIn && chatInfo.getUser().getNickName().equals(this.activity.currentUser.getName())) {
                    this.activity.rich_level = chatInfo.getUser().getRicherLevel();
                    this.activity.currentUser.setRicherLevel(this.activity.rich_level);
                    this.activity.showRicherBanner(chatInfo.getUser(), false);
                    // Hides the tip only when this upgrade crosses privateChatLevelLimit from
                    // below while the tip is visible. With limit 5, going from 4 to 5 hides it;
                    // going from 5 to 6 does not. A muted user keeps the tip.
                    if (!this.activity.forbid && this.activity.rich_level >= LiveRoomState.richerConfig.privateChatLevelLimit && chatInfo.getUser().getOldLevel() < LiveRoomState.richerConfig.privateChatLevelLimit && this.activity.forbidText.getVisibility() == View.VISIBLE) {
                        this.activity.showInputLayout();
                    }
                }
                //主播等级升级
                if (messageType.equals("anchorUp")) {
                    this.activity.showRicherBanner(chatInfo.getUser(), true);
                }
                //管理员设置
                if (messageType.equals("admin")) {
                    if (this.activity.isLoggedIn && chatInfo.getUser().getName().equals(this.activity.currentUser.getName())) {
                        this.activity.isManager = true;
                        this.activity.currentUser.level = chatInfo.getLevel();
                    }

                    if (this.activity.normalFragment != null) {
                        this.activity.normalFragment.updateUserLevel(chatInfo.getUser(), chatInfo.getLevel());
                    }
                }

                if (messageType.equals("kick") && this.activity.normalFragment != null) {
                    this.activity.normalFragment.removeUser(chatInfo.getUser());
                }
                break;
            case 3:
                // finishAfterVideo is set before the kick notice is shown.
                this.activity.finishAfterVideo = true;
                this.activity.showNoticeDialog("您已被管理员\n从直播房间中踢出！");
                break;
            case 4:
                String json = (String) msg.obj;
                // Code 4 carries a ChatUser as a JSON string. The audience count drops before the
                // string is parsed.
                this.activity.decreaseAudienceCount();
                ChatUser chatUser = this.activity.gson.fromJson(json, ChatUser.class);
                if (this.activity.normalFragment != null) {
                    this.activity.normalFragment.removeUser(chatUser);
                }
                break;
            case 6:
                // connected is cleared before re-entering the room.
                this.activity.connected = false;
                this.activity.enterNodeJsRoom();
                break;
            case 7:
                this.activity.loginToNodeJs();
                break;
            case 8:
                // The timer runs DelayedMessageTask at once and then every 100 ms until the task
                // sends and cancels itself.
                final Object val = msg.obj;
                Timer timer = new Timer();
                timer.schedule(new DelayedMessageTask(this, val), 0L, 100L);
                break;
            //刷新粉丝人数
            case 9:
                // msg.obj may be any object whose string form is a decimal integer. Anything else
                // throws NumberFormatException.
                this.activity.fansCount = Integer.parseInt(String.valueOf(msg.obj));
                this.activity.fansText.setText("粉丝数：" + this.activity.fansCount);
                break;
            case 10:
                if (this.activity.rankUrl != null) {
                    this.activity.loadAudienceRank();
                }
                break;
            case 11:
                ((Integer) msg.obj).intValue();
                // Repeats the cached request using the activity's cacheKey and sharedParams.
                this.activity.requestWithRetry(this.activity.cacheKey, this.activity.sharedParams);
                break;
            case 12:
                // Code 12 starts live playback. It shows the video, hides the caption and start
                // layouts, enables the switch-video click and plays the URL in msg.obj.
                this.activity.videoLayout.setVisibility(View.VISIBLE);
                this.activity.captionLayout.setVisibility(View.GONE);
                this.activity.startLayout.setVisibility(View.GONE);
                this.activity.switchVideoText.setOnClickListener(this.activity);
                String playUrl = (String) msg.obj;
                VideoViewManager.getInstance().updatePlayUrl(false, playUrl, false);
                VideoViewManager.getInstance().restartPlayer();
                this.activity.liveInfoLayout.setVisibility(View.VISIBLE);
                // A session timer is created only while liveStartTime is 0. PlayTimeTask first
                // runs after 360000 ms (6 minutes) and then every 6 minutes.
                if (this.activity.liveStartTime == 0L) {
                    this.activity.liveTimeText.setText("已开播：" + TimeFormatter.formatLiveDuration(this.activity.liveStartTime));
                    this.activity.sessionTimer = new Timer();
                    this.activity.sessionTimer.schedule(new PlayTimeTask(this), 360000L, 360000L);
                }
                this.activity.completeTask();
                this.activity.loadLiveStatus();
                break;
            case 13:
                Bundle data = msg.getData();
                int BundleInt = data.getInt("isOpenVideo");
                String videoStream = data.getString("videoStream");
                // Code 13 means the live stream stopped. With isOpenVideo 1 and a non-empty
                // videoStream, the recorded stream plays. Otherwise the caption shows and the live
                // widgets hide.
                VideoViewManager.getInstance().releasePlayer();
                this.activity.startLayout.setVisibility(View.GONE);
                if (BundleInt == 1 && !TextUtils.isEmpty(videoStream)) {
                    this.activity.videoLayout.setVisibility(View.VISIBLE);
                    VideoViewManager.getInstance().updatePlayUrl(true, videoStream, false);
                    VideoViewManager.getInstance().restartPlayer();
                    (new ToastHelper(this.activity, "当前正在观看录播内容")).show();
                } else {
                    this.activity.captionLayout.setVisibility(View.VISIBLE);
                    this.activity.switchVideoText.setOnClickListener(null);
                    this.activity.cancelCountdown();
                    this.activity.treasureBox.setVisibility(View.GONE);
                    this.activity.liveInfoLayout.setVisibility(View.GONE);
                }
                // Both timers are cancelled and nulled, and liveStartTime returns to 0, so a later
                // code 12 can start a fresh session timer.
                if (this.activity.sessionTimer != null) {
                    this.activity.sessionTimer.cancel();
                    this.activity.sessionTimer = null;
                }

                if (this.activity.taskTimer != null) {
                    this.activity.taskTimer.cancel();
                    this.activity.taskTimer = null;
                }
                this.activity.liveTimeText.setText("已开播：0.0小时");
                this.activity.liveStartTime = 0L;
                break;
            case 14:
                this.activity.showNoticeDialog("您已在其他设备上登录");
                break;
            case 15:
                ChatInfo levelInfo = (ChatInfo) msg.obj;
                ChatUser levelUser = levelInfo.getUser();
                if (this.activity.normalFragment != null) {
                    this.activity.normalFragment.resetUserLevel(levelUser);
                }

                if (this.activity.isLoggedIn && levelUser.getName().equals(this.activity.currentUser.getName())) {
                    this.activity.isManager = false;
                    this.activity.currentUser.level = 0;
                }
                break;
            //流结束并且房间的状态改变
            case 16:
                // Code 16 pauses the player rather than releasing it and shows startLayout. It
                // then clears timers and live state the same way code 13 does.
                VideoViewManager.getInstance().pausePlayback();
                this.activity.captionLayout.setVisibility(View.GONE);
                this.activity.startLayout.setVisibility(View.VISIBLE);
                this.activity.switchVideoText.setOnClickListener((View.OnClickListener) null);
                if (this.activity.sessionTimer != null) {
                    this.activity.sessionTimer.cancel();
                    this.activity.sessionTimer = null;
                }

                if (this.activity.taskTimer != null) {
                    this.activity.taskTimer.cancel();
                    this.activity.taskTimer = null;
                }
                this.activity.treasureBox.setVisibility(View.GONE);
                this.activity.cancelCountdown();
                this.activity.liveTimeText.setText("已开播：0.0小时");
                this.activity.liveStartTime = 0L;
                break;
            case 17:
                // Reconnects only when the activity is not finishing and the NodeJs login is not
                // already done, so repeated code 17 messages do not pile up logins.
                if (!this.activity.isFinishing() && !this.activity.isNodeJsLoggedIn) {
                    this.activity.connected = false;
                    this.activity.loginToNodeJs();
                }
                break;
            case 18:
                ChatInfo publicInfo = (ChatInfo) msg.obj;
                // chatMessages may be null, in which case the message is not stored but is still
                // processed below.
                if (this.activity.chatMessages != null) {
                    this.activity.chatMessages.add(publicInfo);
                }

                if (publicInfo.getType().equals("red_packet")) {
                    // Red-packet data comes from the Bundle key "json", not from msg.obj. The
                    // counter rises and the button shows only when that string is non-empty.
                    String redPacketJson = msg.getData().getString("json");
                    if (!TextUtils.isEmpty(redPacketJson)) {
                        ++this.activity.announceCount;
                        this.activity.gameButton.setText(String.valueOf(this.activity.announceCount));
                        this.activity.gameButton.setVisibility(View.VISIBLE);
                        if (this.activity.gameDialog != null) {
                            this.activity.gameDialog.sendPacket(redPacketJson);
                        }
                    }
                }

                if (publicInfo.getType().equals("spring_car")) {
                    // The effect is queued only while isResumedFlag is set. The banner check runs
                    // either way, so the banner shows whenever pendingEffects holds exactly one
                    // item at this point.
                    if (this.activity.isResumedFlag) {
                        this.activity.pendingEffects.add(publicInfo);
                    }

                    if (this.activity.pendingEffects.size() == 1) {
                        this.activity.showGiftBanner(publicInfo);
                    }

                    // Matches the message's nickname against the current user's name before adding
                    // the system congratulation line.
                    if (publicInfo.getUser().getNickName().equals(this.activity.currentUser.getName())) {
                        ChatInfo systemInfo = new ChatInfo();
                        systemInfo.setChatdata("[系统]恭喜您获得春节专属座驾—年兽（15天）");
                        systemInfo.setType("message");
                        this.activity.addChatMessage(systemInfo);
                    }
                }
                break;
            case 19:
                SpannableStringBuilder text = (SpannableStringBuilder) msg.obj;
                String noticeType = msg.getData().getString("type");
                // "gold" and "betResult" select their own label colours, and other types use -1,
                // which is opaque white. "luckey" alone gets the purple background, and all others
                // get black.
                if ("gold".equals(noticeType)) {
                    this.activity.tabLabel.setTextColor(Color.parseColor("#ffc209"));
                } else if ("betResult".equals(noticeType)) {
                    this.activity.tabLabel.setTextColor(Color.parseColor("#c74186"));
                } else {
                    this.activity.tabLabel.setTextColor(-1);
                }

                if ("luckey".equals(noticeType)) {
                    this.activity.tabScroll.setBackgroundColor(Color.parseColor("#661a64"));
                } else {
                    this.activity.tabScroll.setBackgroundColor(Color.parseColor("#000000"));
                }

                this.activity.tabLabel.setText(text);
                this.activity.tabScroll.setVisibility(View.VISIBLE);
                // The X40 dimension in pixels is passed to the marquee runnable with the notice
                // type.
                int offset = this.activity.getResources().getDimensionPixelOffset(R.dimen.X40);
                this.activity.tabScroll.post(new MarqueeScrollRunnable(this, noticeType, offset));
                break;
            case 20:
                ChatInfo info = (ChatInfo) msg.obj;
                this.activity.addGiftMessage(info);
                // Gifts under 50 with littleFlag 0 go to carQueue, and gifts of 50 or more go to
                // bigGiftQueue whatever the flag. For example, a count of 49 with flag 1 enters
                // neither queue and only appears in chat.
                if (info.getLittleFlag() == 0 && info.getGiftCount() < 50) {
                    this.activity.carQueue.add(info);
                } else if (info.getGiftCount() >= 50) {
                    this.activity.bigGiftQueue.add(info);
                }
                break;
            case 21:
                // Codes 21 and 22 run the same effect, the only difference being which effect view
                // plays it.
                this.activity.showEffects((ChatInfo) msg.obj, this.activity.bigEffectView);
                break;
            case 22:
                this.activity.showEffects((ChatInfo) msg.obj, this.activity.bigEffectView2);
                break;
            case 23:
                this.activity.richerQueue.add((ChatInfo) msg.obj);
                break;
            case 24:
                ChatInfo queuedChat = (ChatInfo) msg.obj;
                this.activity.addChatMessage(queuedChat);
                // Code 24 sets messageCount straight to 0 instead of using the counter helpers.
                this.activity.messageCount = 0;
                break;
            case 30:
                // Moves the player to the next backup IP and restarts it.
                VideoViewManager.getInstance().nextBackupIp();
                VideoViewManager.getInstance().restartPlayer();
                break;
            case 31:
                SpannableStringBuilder builder = (SpannableStringBuilder) msg.obj;
                this.activity.rankTabLabel.setText(builder);
                this.activity.rankTabScroll.setVisibility(View.VISIBLE);
                // The rank marquee starts on a post so that it runs after the label's new text is
                // laid out.
                this.activity.rankTabScroll.post(new SimpleMarqueeRunnable(this));
                break;
            case 32:
                // Codes 32 to 41 each open a single guide. Code 35 is not handled and falls to the
                // default branch.
                this.activity.showGiftButtonGuide();
                break;
            case 33:
                this.activity.showVideoGuide();
                break;
            case 34:
                this.activity.showAttendanceGuide();
                break;
            case 36:
                this.activity.showSendGiftGuide();
                break;
            case 37:
                this.activity.showGiftCountGuide();
                break;
            case 38:
                this.activity.showRechargeGuide();
                break;
            case 39:
                this.activity.showHornGuide();
                break;
            case 40:
                this.activity.showHotGiftChooseGuide();
                break;
            case 41:
                this.activity.showHotGiftSendGuide();
                break;
            case 42:
               this.activity.reEnterRoom();
                break;
            case 43:
                Bundle sendResult = msg.getData();
                // The Bundle keys are "statu", "position" and "gossip".
                this.activity.setMsgSendResult(sendResult.getInt("statu"), sendResult.getInt("position"), sendResult.getBoolean("gossip"));
                break;
            case 44:
                // messageKeys is created on first use, so earlier code keeps it null until a code
                // 44 arrives.
                if (this.activity.messageKeys == null) {
                    this.activity.messageKeys = new ArrayList<String>();
                }
                this.activity.messageKeys.add(((ChatInfo) msg.obj).getConfigName());
                break;
            case 45:
                // The count never drops below 0. For example, 1 becomes 0 and hides the button,
                // while 0 stays 0 and the button stays hidden.
                if (this.activity.announceCount > 0) {
                    LiveActivity liveActivity = this.activity;
                    liveActivity.announceCount--;
                }
                this.activity.gameButton.setText(String.valueOf(this.activity.announceCount));
                if (this.activity.announceCount == 0) {
                    this.activity.gameButton.setVisibility(View.GONE);
                    break;
                }
                break;
            case 46:
                ChatInfo guardBean = (ChatInfo) msg.obj;
                // The guard list reloads for every guard message. Only the current user's own
                // message sets isGuard and their guard level.
                this.activity.guardFragment.loadGuards();

                if (this.activity.isLoggedIn && guardBean.getUser().getNickName().equals(this.activity.currentUser.getName())) {
                    this.activity.isGuard = true;
                    this.activity.currentUser.setGuardLevel(guardBean.getUser().getGuardLevel());
                }
                break;
            case 47:
                ChatInfo chatBean = (ChatInfo) msg.obj;

                // VIP status and level are updated only when the message's nickname equals the
                // current user's name and the user is logged in.
                if (this.activity.isLoggedIn && chatBean.getUser().getNickName().equals(this.activity.currentUser.getName())) {
                    this.activity.isVip = true;
                    int vipLevel = chatBean.getUser().getVipLevel();
                    this.activity.currentUser.setVipLevel(vipLevel);
                }
                break;
            case 48:
                this.activity.addGiftMessage((ChatInfo) msg.obj);
                break;
            case 49:
                ChatInfo welcomeInfo = (ChatInfo) msg.obj;
                this.activity.showWelcomeBanner(welcomeInfo);
                break;
            case 51:
                this.activity.showWinBanner((JSONObject) msg.obj);
                break;
            //任务奖励
            case 52:
                // Posts roomId to taskRewardUrl with the PHPSESSID query, and TaskRewardHandler
                // handles the reply.
                RequestParams params = new RequestParams();
                params.put("roomId", this.activity.roomInfo.roomId);
                HttpUtils.postJsonWithContext(this.activity, ApiUrls.taskRewardUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new TaskRewardHandler(this));
                break;
            // The position of the default label does not affect matching, so codes 53 and above
            // still reach their own cases. Unlisted codes do nothing.
            default:
                break;
            case 53:
                String value = (String) msg.obj;
                // The string in msg.obj is shown as a plain chat line of type "message".
                ChatInfo messageInfo = new ChatInfo();
                messageInfo.setChatdata(value);
                messageInfo.setType("message");
                this.activity.addChatMessage(messageInfo);
                break;
            case 54:
                if (this.activity.giftPanelContainer.getVisibility() == View.VISIBLE) {
                    // The tip text is loaded only while the gift panel is visible.
                    LiveHelper.loadTextFromServer(this.activity.tipTextView);
                }
                break;
            case 55:
                int giftCount = Integer.parseInt(String.valueOf(msg.obj));

                // Plays one flower effect per counted gift. For example, 3 plays three, and 0 or a
                // negative count plays none.
                for (int g = 0; g < giftCount; g++) {
                    this.activity.showFlowerEffect();
                }
                break;
            case 56:
                // giftQueue is created on first use. The centre animation starts only when this
                // item is the sole entry; otherwise the item is only appended.
                if (this.activity.giftQueue == null) {
                    this.activity.giftQueue = new ArrayList<ChatInfo>();
                }

                this.activity.giftQueue.add((ChatInfo) msg.obj);
                if (this.activity.giftQueue.size() == 1) {
                    this.activity.showCenterAnimation();
                }
                break;
            case 57:
                Iterator privateIterator = ((List) msg.obj).iterator();
                while (privateIterator.hasNext()) {
                    ChatInfo privateInfo = (ChatInfo) privateIterator.next();
                    // The adapter is notified for each item. With the private tab checked, the
                    // list scrolls to its last row; otherwise the chat-type icon is shown.
                    this.activity.privateMessages.add(privateInfo);
                    this.activity.privateAdapter.notifyDataSetChanged();
                    if (this.activity.privateChatCheck.isChecked()) {
                        this.activity.chatList.setSelection(this.activity.chatList.getCount() - 1);
                    } else {
                        this.activity.chatTypeIcon.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 58:
                ChatInfo privateMsg = (ChatInfo) msg.obj;
                // System messages are dropped while systemMessages is null.
                if (this.activity.systemMessages != null) {
                    this.activity.systemMessages.add(privateMsg);
                }
                break;
            case 59:
                Bundle progressData = msg.getData();
                this.activity.updateSpringProgress(progressData.getInt("count"), progressData.getInt("limit"));
                break;
            case 60:
                String dialogContent = (String) msg.obj;
                if (this.activity.shareDialog != null && this.activity.shareDialog.isShowing()) {
                    this.activity.shareDialog.dismiss();
                }
                // Any dialog still showing is dismissed before the field is replaced, so only the
                // newest RankDialog stays on screen.
                this.activity.shareDialog = new RankDialog(this.activity, dialogContent);
                this.activity.shareDialog.show();
                this.activity.progressLayout.setVisibility(View.GONE);
                break;
            case 62:
                this.activity.showBigEffects((ChatInfo) msg.obj, this.activity.bigEffectView2);
                break;
            case 65:
                this.activity.showSicBoPop();
                break;
            case 66:
                this.activity.updateDianyingpiaoNum(msg.obj.toString());
                break;
            case 100:
                (new ToastHelper(this.activity, msg.obj.toString())).show();
                break;

        }

    }

    final LiveActivity activity;

}
