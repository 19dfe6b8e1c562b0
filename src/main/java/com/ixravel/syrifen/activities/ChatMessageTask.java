/*
 * Takes entries one at a time from the activity's chatMessages list, on each timer tick, and
 * builds a styled line whose layout depends on the entry's type. Each line is tagged in a Bundle
 * under "type" and sent to mhandler with code 19. Most types are posted at once. The gift, luckey
 * and getsharegift types instead insert a placeholder image, start a remote image load and leave
 * the posting to GiftImageListener, LuckyImageListener or ShareGiftImageListener, which swap in
 * the real picture first. Badge rows use short placeholder strings whose characters are covered by
 * image spans. The run proceeds only while the activity is resumed and tabNoticeShowing is clear,
 * so the activity must reset that flag before the next entry can go out.
 */
package com.ixravel.syrifen.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.EmoticonSpans;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.TimerTask;

/**
 * Timer task that shows at most one queued public chat broadcast per run. It styles the head of
 * chatMessages by its type and hands the result to mhandler. tabNoticeShowing works as a busy
 * flag: this class only ever sets it.
 */
class ChatMessageTask extends TimerTask {
    final LiveActivity activity;
    ChatMessageTask(LiveActivity activity) { this.activity = activity; }

    public void run() {
        // If any check fails, the run leaves the queue untouched and the head waits for a later
        // tick.
        if (activity.chatMessages.size() > 0 && !activity.tabNoticeShowing && activity.isResumedFlag) {
            activity.tabNoticeShowing = true;
            // The head is read here but removed only at the end of the run, after its branch has
            // built or scheduled its line.
            final ChatInfo chatInfo = activity.chatMessages.get(0);
            String type = chatInfo.getType();
            final ChatUser sender = chatInfo.getUser();
            if (type.equals("gold_broadcast") || type.equals("silver_broadcast")) {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                // Span layout: indices 0 to 2 hold the richer-level icon, 2 to 5 the VIP badge and
                // 5 to 7 the guard badge, while the trailing space at index 7 stays uncovered as a
                // gap before the nickname.
                SpannableString verifiedIcon = new SpannableString("fhvipgd ");
                // The level is concatenated with "" to pass it to getFhResId as a String.
                verifiedIcon.setSpan(new CenteredImageSpan(activity, LiveHelper.getFhResId(sender.getRicherLevel() + "")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                verifiedIcon.setSpan(LiveHelper.getVipBadge(activity, sender.getVipLevel()), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                verifiedIcon.setSpan(LiveHelper.getGuardBadge(activity, sender.getGuardLevel()), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(verifiedIcon);
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + sender.getNickName() + "</font>"));
                builder.append("：");

                // Sensitive-word filtering runs before emoticon conversion, so emoticon spans are
                // built from the filtered text.
                String _msgStr = chatInfo.getChatdata();
                _msgStr = LiveHelper.filterSensitiveWords(activity, _msgStr);
                builder.append(EmoticonSpans.buildEmoticonText(activity, _msgStr));

                // Only the gold broadcast appends the source name in brackets; the silver
                // broadcast ends at the message text.
                if (type.equals("gold_broadcast")) {
                    builder.append("（来自");
                    builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getName() + "</font>"));
                    builder.append("）");
                }

                Message msg = new Message();
                Bundle bdl = new Bundle();
                // The handler receives "gold" or "silver" rather than the queue's type name.
                if (type.equals("gold_broadcast")) {
                    bdl.putString("type", "gold");
                } else {
                    bdl.putString("type", "silver");
                }
                msg.what = 19;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            } else if (type.equals("gift")) {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                // The creation time leads the line, followed by a space.
                builder.append(chatInfo.getCreateTime() + " ");
                // 有等级图标
                SpannableString verifiedIcon = new SpannableString("fhvipgd");
                verifiedIcon.setSpan(new CenteredImageSpan(activity,
                                LiveHelper.getFhResId(sender.getRicherLevel() + "")), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                verifiedIcon.setSpan(LiveHelper.getVipBadge(activity, sender.getVipLevel()), 2, 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                verifiedIcon.setSpan(
                        LiveHelper.getGuardBadge(activity, sender.getGuardLevel()), 5, 7,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(verifiedIcon);

                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + sender.getNickName() + "</font>"));
                builder.append("送给");
                // 接受方
                ChatUser receiver = chatInfo.getManager();
                // Receiver span layout: indices 0 to 2 draw the fixed b_tab_gold drawable, 2 to 4
                // the anchor-level icon and 4 to 7 the VIP badge.
                SpannableString receiverSS = new SpannableString("anfhvip");
                receiverSS.setSpan(new CenteredImageSpan(activity, R.drawable.b_tab_gold), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                receiverSS.setSpan(new CenteredImageSpan(activity, LiveHelper.getZbResId(receiver.getAnchorLevel())), 2, 4,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                receiverSS.setSpan(LiveHelper.getVipBadge(activity, receiver.getVipLevel()), 4, 7,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(receiverSS);

                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + receiver.getNickName() + "</font>"));
                // 礼物图片
                String imgUrl = ApiUrls.giftImageUrl + chatInfo.getConfigName() + ".png";
                // The placeholder is drawn at half its intrinsic size, for example 100x80 becomes
                // 50x40, and the listener later gives the loaded bitmap these same half bounds.
                final Drawable placeholder = activity.getResources().getDrawable(R.drawable.gift_loading);
                SpannableString sg = new SpannableString("g");
                // The length is taken before "g" is appended, so pos is the index of the
                // placeholder character; if the builder holds 30 characters, "g" sits at 30 and
                // the listener replaces 30 to 31.
                final int pos = builder.length();
                placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth() / 2,
                        placeholder.getIntrinsicHeight() / 2);
                CenteredImageSpan span = new CenteredImageSpan(placeholder);
                sg.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(sg);
                // 礼物名字
                builder.append(Html.fromHtml("<font color='#ffc209'>" + chatInfo.getGiftName() + "</font>"));
                builder.append(Html.fromHtml("<font color='#E92D6F'>×" + chatInfo.getGiftCount() + "</font>"));

                // No message is sent here. GiftImageListener keeps this builder and posts it with
                // tag "gift" once the image loads, so if the load does not complete, nothing is
                // posted for this entry.
                activity.imageLoader.loadImage(imgUrl, activity.imageOptions, new GiftImageListener(this, placeholder, builder, pos));
            } else if (type.equals("luckey")) {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("恭喜");
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getName() + "</font>"));
                builder.append("获得了");

                // Same placeholder scheme as the gift branch: the image URL comes from the config
                // name and pos marks the "g" that the loaded picture will replace.
                String imgUrl = ApiUrls.giftImageUrl + chatInfo.getConfigName() + ".png";
                final Drawable placeholder = activity.getResources().getDrawable(R.drawable.gift_loading);
                SpannableString sg = new SpannableString("g");
                final int pos = builder.length();
                placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth() / 2,
                        placeholder.getIntrinsicHeight() / 2);
                CenteredImageSpan span = new CenteredImageSpan(placeholder);
                sg.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(sg);

                builder.append(chatInfo.getGiftName());
                builder.append(Html.fromHtml("<font color='#ff0090'>" + chatInfo.getGiftCount() + "</font>"));
                builder.append("倍奖励，");
                builder.append(Html.fromHtml("<font color='#fcff00'>" + chatInfo.getPrice() + "</font>"));
                builder.append("聊币");

                // LuckyImageListener posts this line with tag "luckey" after the image loads.
                activity.imageLoader.loadImage(imgUrl, activity.imageOptions, new LuckyImageListener(this, placeholder, builder, pos));
            } else if (type.equals("red_packet")) {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                // This branch needs no image and is posted at once with tag "red";
                // chatInfo.getName() appears both inside the sentence and in the closing brackets.
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + sender.getNickName()
                        + "</font>"));
                builder.append("：我在");
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getName() + "</font>"));
                builder.append("的直播间撒了一大把红包，快来试试你的手气吧~（来自");
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getName() + "</font>"));
                builder.append("）");

                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "red");
                msg.what = 19;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            } else if (type.equals("betResult")) {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("恭喜");
                // The winner text comes from getUserdata(), and getChatdata() fills the round
                // number in the bracketed suffix.
                builder.append(Html
                        .fromHtml("<font color='#f27e0c'>" + chatInfo.getUserdata()+ "</font>"));
                builder.append("获得了“一元夺宝”奖励：");
                builder.append(Html.fromHtml("<font color='#f6cc01'>" + chatInfo.getGiftName()
                        + "</font>"));
                builder.append("(第" + chatInfo.getChatdata() + "期)");

                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "betResult");
                msg.what = 19;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            } else if (type.equals("christmas_car")) {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("恭喜");
                // The nickname comes from getUser(), so the entry must carry a user.
                builder.append(Html.fromHtml("<font color='#f27e0c'>"
                        + chatInfo.getUser().getNickName() + "</font>"));
                builder.append("获得了圣诞专属座驾-");
                builder.append(Html
                        .fromHtml("<font color='#f6cc01'>圣诞雪橇（10天）</font>"));
                builder.append("。眼红的话，就去赠送圣诞专属礼物，赢专属座驾吧~");

                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "carWin");
                msg.what = 19;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            }
            else if(type.equals("kmh"))
            {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                // The name, gift count and price come from the entry, and the line is tagged
                // "kmh".
                builder.append("元旦活动：恭喜");
                builder.append(Html.fromHtml("<font color='#ff9001'>" + chatInfo.getName() + "</font>"));
                builder.append("获得2016年开门红");
                builder.append(Html.fromHtml("<font color='#ff0197'>" + chatInfo.getGiftCount()+ "</font>"));
                builder.append("倍奖励，");
                builder.append(Html.fromHtml("<font color='#ffff01'>" + chatInfo.getPrice() + "</font>"));
                builder.append("聊币。眼红的话，快去赠送活动礼物吧");
                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "kmh");
                msg.what = 19;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            }else if(type.equals("program"))
            {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                // The requester's name and getShowName() fill the line, which is tagged "ktv".
                builder.append("主播同意了");
                builder.append(Html.fromHtml("<font color='#ff9001'>" + chatInfo.getName() + "</font>"));
                builder.append("点播的");
                builder.append(Html.fromHtml("<font color='#ff0197'>" + chatInfo.getShowName()+ "</font>"));
                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "ktv");
                msg.what = 19;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);

            }
            else if(type.equals("TYPE_BROADCAST_STRING"))
            {
                //TYPE_BROADCAST_STRING
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                // The user's nickname, the price and the source name are placed into fixed text,
                // and the line is tagged "sicbo".
                builder.append("恭喜");
                builder.append("【");
                builder.append(Html.fromHtml("<font color='#f27e0c'>" + chatInfo.getUser().getNickName()+ "</font>"));
                builder.append("】");
                builder.append("在");
                builder.append("【骰宝】游戏中");
                builder.append(",一局加本钱共获得");
                builder.append(chatInfo.getPrice());
                builder.append("聊币。眼红的话，快去试试你的手气吧");
                builder.append("（来自");
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getName() + "</font>"));
                builder.append("）");
                Message msg = new Message();
                Bundle bdl = new Bundle();
                bdl.putString("type", "sicbo");
                msg.what = 19;
                msg.obj = builder;
                msg.setData(bdl);
                activity.mhandler.sendMessage(msg);
            }
            else if(type.equals("getsharegift"))
            {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("我的天哪！");

                // This branch reads the level and nickname from the entry itself rather than from
                // its user.
                SpannableString verifiedIcon = new SpannableString("fh");
                verifiedIcon.setSpan(new CenteredImageSpan(activity,
                                LiveHelper.getFhResId(chatInfo.getLevel() + "")), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(verifiedIcon);
                builder.append(Html.fromHtml("<font color='#ff8c1b'>" + chatInfo.getNickName() + "</font>"));
                builder.append("竟然通过分享礼包开出了");

                final Drawable placeholder = activity.getResources().getDrawable(R.drawable.gift_loading);
                // pos is taken after the leading text and before "g" is appended, so it indexes
                // the placeholder, just as in the gift branch.
                final int pos = builder.length();
                placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth() / 2,
                        placeholder.getIntrinsicHeight() / 2);
                CenteredImageSpan span = new CenteredImageSpan(placeholder);
                SpannableString sg = new SpannableString("g");
                sg.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(sg);

                builder.append(Html.fromHtml("<font color='#ffc209'>" + chatInfo.getGiftName() + "</font>"));

                // Here the count is prefixed with "*", while the gift branch uses "×".
                builder.append(Html.fromHtml("<font color='#E92D6F'>*" + chatInfo.getGiftCount() + "</font>"));
                builder.append("！快去分享吧！");

                String imgUrl = ApiUrls.giftImageUrl + chatInfo.getConfigName() + ".png";
                // ShareGiftImageListener posts this line with tag "shareGift" once the image
                // loads.
                activity.imageLoader.loadImage(imgUrl, activity.imageOptions, new ShareGiftImageListener(this, placeholder, builder, pos));
            }


            // The head is removed regardless of type. Branches that wait on an image already hold
            // their builder, so removing the entry does not affect them, and an entry of an
            // unlisted type is dropped without any message.
            activity.chatMessages.remove(0);
        }
    }
}
