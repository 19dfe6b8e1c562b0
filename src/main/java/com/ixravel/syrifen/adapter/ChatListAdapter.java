/*
 * Renders each chat-room message in a list as one TextView whose text is assembled in a
 * SpannableStringBuilder: badge image spans, optional remote badge and car images, a platform
 * icon, tappable user names, then message text chosen by the message type. getView drives
 * everything and calls the span helpers in a fixed order, so image placeholders sit at known
 * offsets. Remote images are fetched with Universal Image Loader. Each listener swaps its
 * one-character placeholder for the real bitmap, stores the bitmap in loadedImages, and requests a
 * redraw on first load, so the next getView finds the image cached and applies it synchronously.
 * setRoomInfo supplies the host, viewer and room id that host badges, manage lines and the user
 * card read.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.usercard.UserCardDialog;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.entity.ChatDataBean;
import com.ixravel.syrifen.entity.ChatInfoBean;
import com.ixravel.syrifen.entity.ChatListDataBean;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.ManageActionBean;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.entity.notify.Gift;
import com.ixravel.syrifen.entity.notify.OnlineGift;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.EmoticonSpans;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CenteredImageSpan;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseAdapter over a list kept by reference, not copied, so changes the caller makes to that list
 * reach the ListView only after notifyDataSetChanged.
 */
public class ChatListAdapter extends BaseAdapter {
    List<ChatListDataBean> messages;
    Context context;
    LayoutInflater inflater;
    Drawable placeholderIcon;
    int iconWidth;
    int iconHeight;
    /**
     * Placeholder for remote badge images, bounded at 90% of its intrinsic size; scaledWidth and
     * scaledHeight are also the bounds given to each loaded badge bitmap.
     */
    Drawable scaledIcon;
    int scaledWidth;
    int scaledHeight;
    RoomHoster roomHoster;
    ChatUser currentUser;
    String roomId;
    String chatTag;
    /**
     * Text badge built from the host family's short name in setRoomInfo; it stays null until then,
     * and null makes familyBadgeView return a span built with null.
     */
    private Drawable familyBadge;
    /**
     * Loaded bitmaps keyed by full image URL; entries are only ever added, so a URL loaded once is
     * applied synchronously in every later getView.
     */
    private final Map<String, Bitmap> loadedImages = new HashMap<>();

    public ChatListAdapter(List<ChatListDataBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
        // The inflater and icon drawables are created once here and shared by every row.
        initIcons();
    }

    private void initIcons() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The intrinsic size is read before setBounds, so iconWidth and iconHeight keep the
        // drawable's own size while the placeholder itself draws at the fixed 57 by 40 bounds.
        placeholderIcon = context.getResources().getDrawable(R.drawable.pic_52);
        iconHeight = placeholderIcon.getIntrinsicHeight();
        iconWidth = placeholderIcon.getIntrinsicWidth();
        placeholderIcon.setBounds(0, 0, 57, 40);

        scaledIcon = context.getResources().getDrawable(R.drawable.ic_launcher);
        // The int cast truncates: an intrinsic edge of 48 px gives 43, from 43.2.
        scaledHeight = (int) (scaledIcon.getIntrinsicHeight() * 0.9);
        scaledWidth = (int) (scaledIcon.getIntrinsicWidth() * 0.9);
        scaledIcon.setBounds(0, 0, scaledWidth, scaledHeight);
    }

    /**
     * Appends the display name, or the nickname when the name is null or empty, and gives a span
     * object exactly the appended characters together with a UserClickListener for that user id.
     */
    private void appendUserName(SpannableStringBuilder builder, ChatUser user) {
        int start = builder.length();
        if(!TextUtils.isEmpty(user.getName())){
            builder.append(user.getName());
        }else{
            // Concatenating with an empty string turns a null nickname into the text "null"
            // instead of throwing.
            builder.append(user.getNickName() + "");
        }
        // start was taken before the append, so the range start to builder.length() covers only
        // the name.
        com.ajra.multiactiontextview.a span = createClickableSpan(builder, start, builder.length(),
                new UserClickListener(user.getUserId()));
        com.ajra.multiactiontextview.b.a(span);
    }

    /**
     * Builds a user's badge row as placeholder text whose every character is covered by an image
     * span. For the room host the row holds group, family, a fixed zuoqi icon, the anchor level
     * and the VIP badge across 11 characters. For anyone else it holds richer, group, VIP, guard,
     * family and manage badges across 13 characters. The ranges are contiguous and end at the
     * string length, so widening one badge means shifting every later range and the string length
     * together.
     */
    private SpannableString buildUserSpans(ChatUser user, boolean toppers) {
        CenteredImageSpan vip = vipBadgeView(context, user.getVipLevel(), toppers);
        CenteredImageSpan family = familyBadgeView(user.isFamilyLeader, true);
        CenteredImageSpan group = new CenteredImageSpan(
                LiveHelper.getGroupBadge(context, user.getGroup()), toppers);
        SpannableString spans;
        // roomHoster stays null until setRoomInfo runs, so before that every user takes the
        // non-host layout.
        if (roomHoster != null && roomHoster.userId.equals(user.getUserId())) {
            CenteredImageSpan anchor = new CenteredImageSpan(
                    context, LiveHelper.getZbResId(roomHoster.anchorLevel), toppers);
            spans = new SpannableString("gpfmhtalvip");
            spans.setSpan(group, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(family, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(new CenteredImageSpan(context, R.drawable.zuoqi, toppers), 4,
                    6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(anchor, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(vip, 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            CenteredImageSpan rich = richerBadgeView(context, user.getRicherLevel(), toppers);
            CenteredImageSpan guard = guardBadgeView(context, user.getGuardLevel(), toppers);
            CenteredImageSpan manage = manageBadgeView(context, user.getManageType(), user.level, toppers);
            spans = new SpannableString("fhgpvipgdfmmg");
            spans.setSpan(rich, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(group, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(vip, 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(guard, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(family, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(manage, 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spans;
    }

    /**
     * Same two layouts as buildUserSpans, for the target of a directed chat. The flag passed to
     * the badges is fixed at true, the host's anchor and zuoqi spans are built without it, and the
     * richer badge reads vgroupid.
     */
    private SpannableString buildToUserSpans(ToUser user) {
        CenteredImageSpan vip = vipBadgeView(context, user.vip, true);
        CenteredImageSpan family = familyBadgeView(user.isFamilyLeader, true);
        CenteredImageSpan group = new CenteredImageSpan(
                LiveHelper.getGroupBadge(context, user.group), true);
        SpannableString spans;
        if (roomHoster != null && roomHoster.userId.equals(user.uid)) {
            CenteredImageSpan anchor = new CenteredImageSpan(
                    context, LiveHelper.getZbResId(roomHoster.anchorLevel));
            spans = new SpannableString("gpfmhtalvip");
            spans.setSpan(group, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(family, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(new CenteredImageSpan(context, R.drawable.zuoqi), 4,
                    6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(anchor, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(vip, 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            CenteredImageSpan rich = richerBadgeView(context, user.vgroupid, true);
            CenteredImageSpan guard = guardBadgeView(context, user.guard, true);
            CenteredImageSpan manage = manageBadgeView(context, user.manageType, user.level, true);
            spans = new SpannableString("fhgpvipgdfmmg");
            spans.setSpan(rich, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(group, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(vip, 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(guard, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(family, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(manage, 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spans;
    }

    /**
     * Appends a one-character placeholder showing placeholderIcon and records its offset. The
     * loaded car image later replaces that single character, so offsets of anything appended after
     * it stay valid.
     */
    private void appendCarIcon(String uri, SpannableStringBuilder builder) {
        // The URL is CAR_IMAGE_URL plus the config name plus ".png", and that same string is the
        // cache key.
        String imageUri = ApiUrls.CAR_IMAGE_URL + uri + ".png";

        // placeholder character, replaced once the car image has loaded
        SpannableString placeholder = new SpannableString("c");
        int position = builder.length();
        placeholder.setSpan(new ImageSpan(placeholderIcon), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(placeholder);

        SpanImageListener listener = new SpanImageListener(builder, position);
        // A cached bitmap is applied at once through the same listener; loadedImages already holds
        // the URL, so put returns non-null and no extra redraw is requested.
        Bitmap loaded = loadedImages.get(imageUri);
        if (loaded != null) {
            listener.onLoadingComplete(imageUri, null, loaded);
        } else {
            // Otherwise the load runs later and the listener edits this builder when it completes.
            ImageLoader.getInstance().loadImage(imageUri, LiveHelper.imageOptions, listener);
        }
    }

    /**
     * Only the exact strings "android" and "ios" add the mobile icon; any other value, including
     * null, appends nothing.
     */
    private void appendPlatformIcon(String platform, SpannableStringBuilder builder, boolean highlight) {
        if ("android".equals(platform) || "ios".equals(platform)) {
            SpannableString span = new SpannableString("plat");
            span.setSpan(new CenteredImageSpan(context, R.drawable.mobile, highlight), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
        }
    }

    /**
     * Returns the family text badge only when isLeader is 1 and a badge exists; otherwise it
     * returns a span built with null and without the flag.
     */
    private CenteredImageSpan familyBadgeView(int isLeader, boolean toppers) {
        if (isLeader == 1 && familyBadge != null) {
            return new CenteredImageSpan(
                    familyBadge, toppers);
        } else {
            return new CenteredImageSpan(
                    context, null);
        }
    }

    /**
     * vip 0 gives a span built with null; otherwise the drawable is looked up by name, for example
     * vip 3 looks up "vip3".
     */
    private CenteredImageSpan vipBadgeView(Context context, int vip, boolean toppers) {
        CenteredImageSpan res;
        if (vip == 0) {
            res = new CenteredImageSpan(context, null, toppers);
        } else {
            res = new CenteredImageSpan(
                    context, LiveHelper.getDrawableResId("vip" + vip),
                    toppers);
        }
        return res;
    }

    /**
     * guard 0 gives a span built with null; otherwise, for example, guard 2 looks up the drawable
     * named "guard2".
     */
    private CenteredImageSpan guardBadgeView(Context context, int guard, boolean toppers) {
        CenteredImageSpan res;
        if (guard == 0) {
            res = new CenteredImageSpan(context, null, toppers);
        } else {
            res = new CenteredImageSpan(
                    context, LiveHelper.getDrawableResId("guard"
                    + guard), toppers);
        }
        return res;
    }

    /**
     * type 1 takes precedence over level and always yields the chaoguan drawable. Otherwise level
     * 2 or higher picks "admin" plus the level, so level 3 looks up "admin3". Lower levels get a
     * span built with null and without the flag.
     */
    private CenteredImageSpan manageBadgeView(Context context, int type, int level, boolean toppers) {
        CenteredImageSpan res;
        if (type == 1) {
            res = new CenteredImageSpan(context, LiveHelper.getDrawableResId("chaoguan"), toppers);
        } else {
            if (level >= 2) {
                res = new CenteredImageSpan(context, LiveHelper.getDrawableResId("admin" + level), toppers);
            } else {
                res = new CenteredImageSpan(context, null);
            }
        }
        return res;
    }

    /**
     * rich 0 gives a span built with null; otherwise, for example, rich 12 looks up the drawable
     * named "fh12".
     */
    private CenteredImageSpan richerBadgeView(Context context, int rich, boolean toppers) {
        CenteredImageSpan res;
        if (rich == 0) {
            res = new CenteredImageSpan(context, null, toppers);
        } else {
            res = new CenteredImageSpan(
                    context, LiveHelper.getDrawableResId("fh" + rich), toppers);
        }
        return res;
    }

    /**
     * Passes the start, the end, the builder and the listener to a new instance in that order and
     * returns it to the caller.
     */
    private com.ajra.multiactiontextview.a createClickableSpan(SpannableStringBuilder builer,
                                                               int start, int end, UserClickListener cb) {
        com.ajra.multiactiontextview.a span = new com.ajra.multiactiontextview.a();
        span.a(start);
        span.b(end);
        span.a(builer);
        span.a(cb);
        return span;
    }

    /**
     * A null or empty list adds nothing. Each badge adds one "b" character with scaledIcon as
     * placeholder at a recorded offset, then takes BADGE_IMAGE_URL plus configName plus ".png"
     * from the cache or loads it. The listener swaps that one character for the image, so badge
     * order in the text follows list order.
     */
    private void appendBadges(List<Badge> badges, SpannableStringBuilder builer, boolean toppers) {
        if (badges != null && badges.size() > 0) {
            for (Badge item : badges) {
                String uri = ApiUrls.BADGE_IMAGE_URL
                        + item.configName + ".png";
                SpannableString span = new SpannableString("b");
                int pos = builer.length();
                span.setSpan(new CenteredImageSpan(scaledIcon, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builer.append(span);
                BadgeImageListener listener = new BadgeImageListener(toppers, builer, pos);
                Bitmap loaded = loadedImages.get(uri);
                if (loaded != null) {
                    listener.onLoadingComplete(uri, null, loaded);
                } else {
                    ImageLoader.getInstance().loadImage(uri, LiveHelper.imageOptions, listener);
                }
            }
        }
    }

    /**
     * roomHoster is dereferenced here, so it must be non-null. The family badge is replaced only
     * when familyInfo is present; otherwise a badge from an earlier call stays in place.
     */
    public void setRoomInfo(ChatUser currentUser, RoomHoster roomHoster, String roomId) {
        this.currentUser = currentUser;
        this.roomHoster = roomHoster;
        this.roomId = roomId;
        if (this.roomHoster.familyInfo != null) {
            this.familyBadge = LiveHelper.getTextBadge(context, this.roomHoster.familyInfo.getShortName());
        }
    }

    public void setChatTag(String chatTag) {
        this.chatTag = chatTag;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the TextView stored in its tag; a new row is inflated and tagged
        // once.
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.add_talk, null, false);
            vh.textView = (TextView) convertView.findViewById(R.id.chat_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ChatListDataBean msgBean = messages.get(position);
        // A fresh builder is made per call. Image loads started here write into this builder even
        // after the row is rebound, which is why the listeners request a redraw once the image is
        // cached.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Most cases append badges, remote badges, the platform icon and the name, then the
        // message text, and end with b.a on the row's TextView, the builder and an amber colour. A
        // type with no case leaves a recycled row's previous text in place.
        switch (msgBean.getType()) {
            case onChatMsg:
                ChatInfoBean chatInfoBean = (ChatInfoBean) msgBean.getData();
                ChatUser chatUser = chatInfoBean.getUserdata();
                sb.append(buildUserSpans(chatUser, true));
                appendBadges(chatUser.getBadge(), sb, true);
                appendPlatformIcon(chatUser.getPlatform(), sb, true);
                appendUserName(sb, chatUser);
                ChatDataBean chatData = chatInfoBean.getChatdata();
                // A target user turns the line into a directed message: the sender, 对, the
                // target's badges and tappable nickname, then 说：.
                if (chatData.getUserdata() != null) {
                    sb.append("对");
                    ToUser toUser = chatData.getUserdata();
                    sb.append(buildToUserSpans(toUser));
                    appendBadges(toUser.badge, sb, true);
                    appendPlatformIcon(toUser.platform, sb, true);
                    int start = sb.length();
                    sb.append(toUser.nickName);
                    com.ajra.multiactiontextview.a span = createClickableSpan(sb, start, sb.length(),
                            new UserClickListener(toUser.uid));
                    com.ajra.multiactiontextview.b.a(span);
                    sb.append("说");
                    sb.append("：");
                } else {
                    // Without a target, only an amber colon separates the name from the text.
                    sb.append(Html.fromHtml("<font color='#E59A33'>：</font>"));
                }
                // Charm-star text is HTML-escaped before Html.fromHtml, so a character such as <
                // in user text stays literal; the star icon follows it. Other text passes through
                // the sensitive-word filter and then emoticon conversion.
                if (chatData.getCharmStar() != null) {
                    sb.append(Html.fromHtml("<font color='#FD8194'>" + TextUtils.htmlEncode(chatData.getInfo()) + "</font>"));
                    SpannableString span = new SpannableString("pla");
                    span.setSpan(new CenteredImageSpan(context, R.drawable.chat_gift_star, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(span);
                } else {
                    String content = LiveHelper.filterSensitiveWords(context, chatData.getInfo());
                    sb.append(EmoticonSpans.buildEmoticonText(context, content));
                }
                com.ajra.multiactiontextview.b.a(vh.textView, sb, Color.parseColor("#E59A33"));
                break;
            case onEnter:
                ChatUser user = (ChatUser) msgBean.getData();
                sb.append("欢迎");
                // Only guard levels 1 and 3 add a title word; any other level adds none.
                switch (user.getGuardLevel()) {
                    case 1:
                        sb.append("高贵的");
                        break;

                    case 3:
                        sb.append("尊贵的");
                        break;
                }
                // With a car, the badges take the false flag and the line gains 开着 and the car
                // image; without a car, the flag is true.
                if (user.getCarInfo() != null) {
                    // user icons and name, then the car image
                    sb.append(buildUserSpans(user, false));
                    appendBadges(user.getBadge(), sb, false);
                    appendPlatformIcon(user.getPlatform(), sb, false);
                    appendUserName(sb, user);
                    sb.append("开着");
                    appendCarIcon(user.getCarInfo().configName, sb);
                } else {
                    sb.append(buildUserSpans(user, true));
                    appendBadges(user.getBadge(), sb, true);
                    appendPlatformIcon(user.getPlatform(), sb, true);
                    appendUserName(sb, user);
                }

                sb.append("进入房间");
                com.ajra.multiactiontextview.b.a(vh.textView, sb, Color.parseColor("#E59A33"));
                break;
            case onGiftMsg:
                Gift gift = (Gift) msgBean.getData();
                ChatUser giftUser = gift.getOper_userdata();
                sb.append(buildUserSpans(giftUser, true));
                appendBadges(giftUser.getBadge(), sb, true);
                appendPlatformIcon(giftUser.getPlatform(), sb, true);
                appendUserName(sb, giftUser);

                sb.append(Html.fromHtml("<font color='#E59A33'>" + "：" + "</font>"));

                // The count is turned into its text form, so a count of 10 reads "10" in the line.
                String giftCount = gift.getGiftCount() + "";
                String giftName = gift.getName();
                sb.append(Html.fromHtml("<font color='#FD8194'>"
                        + "我送了" + giftCount + "个" + giftName + "</font>"));

                com.ajra.multiactiontextview.b.a(vh.textView, sb, Color.parseColor("#E59A33"));
                break;
            case onManageAction:
                ManageActionBean actionBean = (ManageActionBean) msgBean.getData();
                ChatUser opUser = actionBean.getUser();
                sb.append(buildUserSpans(opUser, true));
                appendBadges(opUser.getBadge(), sb, true);
                appendPlatformIcon(opUser.getPlatform(), sb, true);
                appendUserName(sb, opUser);
                sb.append("被");
                ChatUser manageUser = actionBean.getManager();
                // Title choice is ordered: manage type 1 first, then the room host matched by user
                // id, then level 2; any other manager gets no title. This branch reads
                // roomHoster.userId, so it relies on setRoomInfo having run.
                if (manageUser.getManageType() == 1) {
                    sb.append("超管");
                } else if (manageUser.getUserId().equals(roomHoster.userId)) {
                    sb.append("主播");
                } else if(manageUser.level==2){
                    sb.append("管理员");
                }
                sb.append(buildUserSpans(manageUser, true));
                appendBadges(manageUser.getBadge(), sb, true);
                appendPlatformIcon(manageUser.getPlatform(), sb, true);
                appendUserName(sb, manageUser);

                // An unknown action string adds no action text. setAdmin adds a level word only
                // when the affected user's level is 2 or 3.
                switch (actionBean.getActionType()) {
                    case "setAdmin":
                        sb.append("提升为本房间");
                        switch (opUser.level) {
                            case 2:
                                sb.append("管理员");
                                break;
                            case 3:
                                sb.append("临时管理员");
                                break;
                        }
                        break;
                    case "removeAdmin":
                        sb.append("撤销了本房间管理员");
                        break;
                    case "forbidTalk":
                        sb.append("禁止发言");
                        break;
                    case "unForbid":
                        sb.append("恢复发言");
                        break;
                    case "userKick":
                        sb.append("踢出房间");
                        break;
                }
                com.ajra.multiactiontextview.b.a(vh.textView, sb, Color.parseColor("#E59A33"));
                break;
            case onFreeGift:
                OnlineGift onlineGift = (OnlineGift) msgBean.getData();
                ChatUser userdata = onlineGift.getUserdata();
                sb.append(buildUserSpans(userdata, true));
                appendBadges(userdata.getBadge(), sb, true);
                appendPlatformIcon(userdata.getPlatform(), sb, true);
                appendUserName(sb, userdata);

                sb.append(Html.fromHtml("<font color='#E59A33'>" + "：" + "</font>"));
                sb.append(Html.fromHtml("<font color='#FD8194'>"
                        + "我送了一颗魅力星" + "</font>"));
                SpannableString span = new SpannableString("pla");
                span.setSpan(new CenteredImageSpan(context, R.drawable.chat_gift_star, false), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(span);
                com.ajra.multiactiontextview.b.a(vh.textView, sb, Color.parseColor("#E59A33"));
                break;
            case onTipMsg:
                // Tip messages are HTML set directly on the view, bypassing the builder; hint
                // messages are set as plain text.
                String msg = (String) msgBean.getData();
                vh.textView.setText(Html.fromHtml(msg));
                break;
            case onHintMsg:
                String msg2 = (String) msgBean.getData();
                vh.textView.setText(msg2);
                break;
            case onRicherLevelUp:
                sb.append("恭喜");
                ChatUser opUser2 = (ChatUser) msgBean.getData();
                // Writes the old level into the message object itself, so the leading badge shows
                // the old richer level and the appended span shows the new one. Running getView
                // again writes the same value, so the row looks the same each time.
                opUser2.setRicherLevel(opUser2.getOldLevel());
                sb.append(buildUserSpans(opUser2, true));
                appendBadges(opUser2.getBadge(), sb, true);
                appendPlatformIcon(opUser2.getPlatform(), sb, true);
                appendUserName(sb, opUser2);
                sb.append("富豪等级提升至");
                // Reuses the span variable declared in the onFreeGift case, because a local
                // declared in one case stays in scope for the rest of the switch.
                span = new SpannableString("new");
                span.setSpan(richerBadgeView(context, opUser2.getNewLevel(), true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(span);
                com.ajra.multiactiontextview.b.a(vh.textView, sb, Color.parseColor("#E59A33"));
                break;

        }
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
    }

    /**
     * Replaces the single placeholder character at position with the loaded car bitmap sized
     * iconWidth by iconHeight; a one-for-one swap keeps later offsets valid. A redraw is requested
     * only when the URL is newly cached. That redraw reruns getView, which hits the cache and
     * calls this method again; put then returns the old bitmap, so the cycle stops.
     */
    class SpanImageListener extends SimpleImageLoadingListener {
        final SpannableStringBuilder builder;
        final int position;

        SpanImageListener(SpannableStringBuilder builder, int position) {
            super();
            this.builder = builder;
            this.position = position;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            SpannableString string = new SpannableString("c");
            Drawable image = new BitmapDrawable(bitmap);
            image.setCallback(null);
            image.setBounds(0, 0, iconWidth, iconHeight);
            string.setSpan(new ImageSpan(image), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.replace(position, position + 1, string);
            if (loadedImages.put(imageUri, bitmap) == null) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same swap-and-cache flow as SpanImageListener, but for badges: the bitmap is bounded at
     * scaledWidth by scaledHeight and wrapped in a CenteredImageSpan that carries the highlight
     * flag.
     */
    class BadgeImageListener extends SimpleImageLoadingListener {
        final SpannableStringBuilder builder;
        final int position;
        final boolean highlight;

        BadgeImageListener(boolean highlight, SpannableStringBuilder builder, int position) {
            super();
            this.highlight = highlight;
            this.builder = builder;
            this.position = position;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            SpannableString string = new SpannableString("b");
            Drawable image = new BitmapDrawable(bitmap);
            image.setCallback(null);
            image.setBounds(0, 0, scaledWidth, scaledHeight);
            string.setSpan(new CenteredImageSpan(image, highlight), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.replace(position, position + 1, string);
            if (loadedImages.put(imageUri, bitmap) == null) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens a UserCardDialog for the stored user id with the adapter's current user, host, room id
     * and chat tag. lastClickTime starts at 0, so the first tap always passes, and later taps
     * within 2000 ms of the last accepted one are dropped. A new listener is made for each name on
     * every getView, so the window covers only taps on one bound instance.
     */
    class UserClickListener implements com.ajra.multiactiontextview.e {

        private long lastClickTime;
        String userId;

        public UserClickListener(String userId) {
            super();
            lastClickTime = 0;
            this.userId = userId;
        }

        @Override
        public void a(com.ajra.multiactiontextview.a spans) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // ignore repeated taps within two seconds
            if (currentTime - lastClickTime > 2000) {
                lastClickTime = currentTime;
                UserCardDialog dialog = new UserCardDialog(context, currentUser, roomHoster, userId, roomId,
                        chatTag);
                dialog.show();
            }
        }
    }

}
