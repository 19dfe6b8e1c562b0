/*
 * Builds each chat row of a ListView as one styled line. The line is an avatar plus a
 * SpannableStringBuilder in which runs of placeholder letters are covered by image spans for
 * level, group, VIP, guard, leader and badge icons, followed by clickable names and the filtered,
 * emoticon-expanded message text. Rows whose type starts with "my" are messages the current user
 * sent to another user and use a right-hand layout with send status; all other rows are messages
 * another user sent to the current user. Badge images missing from DrawableCache get a placeholder
 * span and an ImageSpanLoadListener that later swaps in the image and refreshes the list. The
 * Context must be a LiveActivity, and setRoomHoster must be called before any row is drawn,
 * because roomHoster.name is read without a null check.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DrawableCache;
import com.ixravel.syrifen.tools.EmoticonSpans;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * The caller's list, read by position on every bind, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<ChatInfo> chatInfos;
	Context context;
	LayoutInflater inflater;
	Gson gson;
	RoomHoster roomHoster;
	/**
	 * Drawn only for family leaders, and only once setLevelIcon has supplied it.
	 */
	Drawable levelIcon;
	String roomId;
	Drawable placeholderDrawable;
	/**
	 * Intrinsic size of the placeholder, also applied to every loaded badge so real badges take
	 * the same space as the placeholder they replace.
	 */
	int placeholderHeight;
	int placeholderWidth;

	public ChatMessageAdapter(Context context, List<ChatInfo> chatInfos) {
		this.context = context;
		this.chatInfos = chatInfos;
		gson = new Gson();
		inflater = LayoutInflater.from(context);
		initPlaceholder(context);
	}

	/**
	 * Returns a levelIcon span only when iconId is 1 and levelIcon is set; every other case gets a
	 * CenteredImageSpan built with a null argument. The non-centered branch gives a plain
	 * ImageSpan, so callers that cast the result to CenteredImageSpan must pass true.
	 */
	private ImageSpan createIconSpan(int iconId, boolean isCentered) {
		ImageSpan span;
		if (iconId != 1 || levelIcon == null) {
			return new CenteredImageSpan(context, null);
		} else {
			if (isCentered)
				span = new CenteredImageSpan(levelIcon);
			else
				span = new ImageSpan(levelIcon);
		}
		return span;
	}

	/**
	 * Appends a user's icon strip to builder: a host-specific layout when the user's name equals
	 * the room host's name, otherwise the regular layout, then one icon per badge and finally a
	 * platform icon. identifyType is forwarded to getUserBadgeSpan; getView passes 2 or 1 for the
	 * current user and the message's level for a sender.
	 */
	private void appendUserTags(SpannableStringBuilder builder, ChatUser user,
			int identifyType) {
		CenteredImageSpan vipSpan = LiveHelper.getVipBadge(context,
				user.getVipLevel());
		CenteredImageSpan leaderSpan = (CenteredImageSpan) createIconSpan(
				user.isFamilyLeader, true);
		if (user.getName().equals(roomHoster.name)) {
			// The 11 letters are split into the slots 0-2, 2-4, 4-6, 6-8 and 8-11, each covered by
			// one span, so the letters only reserve room for icons.
			SpannableString gname = new SpannableString("gpfmhtalvip");
			Drawable d = LiveHelper.getGroupBadge(context, user.getGroup());
			gname.setSpan(new CenteredImageSpan(d), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			gname.setSpan(leaderSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			gname.setSpan(new CenteredImageSpan(context, R.drawable.fh200), 4,
					6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			gname.setSpan(new CenteredImageSpan(context,
					LiveHelper.getZbResId(roomHoster.anchorLevel)), 6,
					8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			gname.setSpan(vipSpan, 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(gname);
		} else {
			// 13 letters in the slots 0-2, 2-4, 4-7, 7-9, 9-11 and 11-13, carrying the richer
			// level, group, VIP, guard, leader and role spans in that order.
			SpannableString name = new SpannableString("fhgpvipgdfmmg");
			ImageSpan robbed = createLevelSpan(context, user.getRicherLevel(),
					true);
			name.setSpan(robbed, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setSpan(new CenteredImageSpan(LiveHelper.getGroupBadge(
					context, user.getGroup())), 2, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setSpan(vipSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setSpan(LiveHelper.getGuardBadge(context, user.getGuardLevel()), 7,
					9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setSpan(leaderSpan, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			name.setSpan(LiveHelper.getUserBadgeSpan(context, user.level,
					identifyType, user.getManageType(), true), 11, 13,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(name);
		}

		// Badges are appended in list order, one character each; a null list adds none.
		if (user.getBadge() != null) {
			for (int i = 0; i < user.getBadge().size(); i++) {
				String vault = ((Badge) user.getBadge().get(i)).configName;
				appendBadgeIcon(vault, builder, true);
			}
		}

		appendPlatformIcon(user.getPlatform(), builder);
	}

	/**
	 * Only the exact values "android" and "ios" get the icon; null or any other string appends
	 * nothing. The single span covers all 4 letters.
	 */
	private void appendPlatformIcon(String platform, SpannableStringBuilder builder) {
		if ("android".equals(platform) || "ios".equals(platform)) {
			SpannableString plat = new SpannableString("plat");
			plat.setSpan(new CenteredImageSpan(context,R.drawable.plat), 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(plat);
		}
	}

	/**
	 * Appends one badge character. A cached drawable is used at once; otherwise a placeholder
	 * character is appended and an asynchronous load replaces it later.
	 */
	private void appendBadgeIcon(String vault, SpannableStringBuilder builder,boolean centered) {
		// For example, a configName of "x" gives imageBaseUrl followed by "x.png". The same string
		// is the cache key that ImageSpanLoadListener stores under.
		String url = ApiUrls.imageBaseUrl + vault + ".png";
		Drawable drawable = DrawableCache.drawables.get(url);
		SpannableString badge;
		if (drawable != null) {
			badge = new SpannableString("b");
			// One cached drawable is shared by every span showing this badge, so its bounds are
			// reset to the placeholder size before each use.
			drawable.setCallback(null);
			drawable.setBounds(0, 0, placeholderWidth, placeholderHeight);
			ImageSpan span;
			if (centered) {
				span = new CenteredImageSpan(drawable);
			} else {
				span = new ImageSpan(drawable);
			}
			badge.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(badge);
		} else {
			// show a placeholder now and swap in the loaded image later
			int index = builder.length();
			badge = new SpannableString("b");
			badge.setSpan(new CenteredImageSpan(placeholderDrawable), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(badge);
			// index was read before the append, so it points at the placeholder's single
			// character, which the listener replaces in this same builder.
			ImageLoader.getInstance().loadImage(url, LiveHelper.imageOptions,
					new ImageSpanLoadListener(this, url, centered, builder,
							index));
		}
	}

	/**
	 * Level 0 gives a span built with a null argument; any other level looks up a drawable by
	 * name, so level 5 resolves "fh5".
	 */
	public ImageSpan createLevelSpan(Context context, int level, boolean centered) {
		if (level == 0)
			return new CenteredImageSpan(context, null);
		else {
			return centered ? new CenteredImageSpan(context,
					LiveHelper.getDrawableResId("fh" + level)) : new ImageSpan(
					context, LiveHelper.getDrawableResId("fh" + level));
		}
	}

	/**
	 * Hands start, end, builder and clickListener to a new instance, using the same steps that
	 * getView writes out inline for the recipient's nickname. Callers pass the builder length
	 * before and after appending a name, so the range covers exactly that name.
	 */
	public com.ajra.multiactiontextview.a createTextAction(
			SpannableStringBuilder builder, int start, int end,
			UserClickListener2 clickListener) {
		com.ajra.multiactiontextview.a action = new com.ajra.multiactiontextview.a();
		action.a(start);
		action.b(end);
		action.a(builder);
		action.a(clickListener);
		return action;
	}

	/**
	 * Called from the constructor, so the placeholder and its size are ready before any badge is
	 * appended.
	 */
	public void initPlaceholder(Context context) {
		placeholderDrawable = context.getResources().getDrawable(
				R.drawable.ic_launcher);
		placeholderHeight = placeholderDrawable.getIntrinsicHeight();
		placeholderWidth = placeholderDrawable.getIntrinsicWidth();
		placeholderDrawable.setBounds(0, 0, placeholderWidth, placeholderHeight);
	}

	public void setLevelIcon(Drawable drawable) {
		this.levelIcon = drawable;
	}

	/**
	 * Prefers userId and falls back to uid when userId is null.
	 */
	public void openUserWindow(ChatUser user) {
		String userId = user.getUserId() != null ? user.getUserId() : user
				.getUid();
		((LiveActivity) context).showUserWindow(userId);
	}

	public void setRoomHoster(RoomHoster roomHoster) {
		this.roomHoster = roomHoster;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@Override
	public int getCount() {
		return chatInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return chatInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Maps the "my" prefix to 0 and everything else to 1. These must stay within the 2 types
	 * declared below, so a recycled convertView always matches its row's layout.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatInfo info = chatInfos.get(position);
		return info.getType().startsWith("my") ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * A recycled view comes from the same view type, so its tag holder fits the layout. A new
	 * builder is built on every bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder2 holder;
		if (convertView == null) {
			holder = new ChatViewHolder2();
			// Only the right-hand layout has the progress bar and resend icon; other rows leave
			// them null.
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(R.layout.chat_message_right_item,
						null);
				holder.progress = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				holder.resendIcon = (ImageView) convertView
						.findViewById(R.id.statu_icon);
			} else
				convertView = inflater.inflate(R.layout.chat_message_item, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.live_chat_avatar);
			holder.content = (TextView) convertView.findViewById(R.id.live_chat_info);
			convertView.setTag(holder);
		} else
			holder = (ChatViewHolder2) convertView.getTag();
		String type = chatInfos.get(position).getType();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		ChatInfo info = chatInfos.get(position);
		ChatUser currentUser = ((LiveActivity) context).getCurrentUser();
		// Role value for the current user's tags: 2 for a manager, 1 otherwise.
		int roomIdentify = ((LiveActivity) context).isManager ? 2 : 1;
		if (type.startsWith("my")) {
			ImageLoader.getInstance().displayImage(
					LiveHelper.getFullUrl(currentUser.getAvatar()), holder.avatar,
					LiveHelper.imageOptions);
			appendUserTags(builder, currentUser, roomIdentify);

			// startIndex and the builder length after the append bound the clickable current-user
			// text.
			int startIndex = builder.length();
			builder.append("你");
			com.ajra.multiactiontextview.a act = createTextAction(builder, startIndex,
					builder.length(), new UserClickListener2(this, currentUser));
			com.ajra.multiactiontextview.b.a(act);
			builder.append("对");
			// The recipient. Its icons are built inline from ToUser fields, using the same slot
			// layouts as appendUserTags.
			ToUser userdata = info.getChatBean().userdata;

			// Host layout, the same as the host branch of appendUserTags, but with the recipient's
			// group, leader flag and VIP.
			if (userdata.nickName.equals(roomHoster.name)) {
				SpannableString gname = new SpannableString("gpfmhtalvip");
				Drawable d = LiveHelper.getGroupBadge(context, userdata.group);
				gname.setSpan(new CenteredImageSpan(d), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				gname.setSpan(createIconSpan(userdata.isFamilyLeader, true), 2, 4,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				gname.setSpan(new CenteredImageSpan(context, R.drawable.fh200), 4,
						6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				gname.setSpan(new CenteredImageSpan(context,
						LiveHelper.getZbResId(roomHoster.anchorLevel)), 6,
						8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				gname.setSpan(LiveHelper.getVipBadge(context, userdata.vip), 8,
						11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(gname);
			} else {
				SpannableString name = new SpannableString("fhgpvipgdfmmg");

				name.setSpan(
						(CenteredImageSpan) createLevelSpan(context,
								userdata.vgroupid, true), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setSpan(
						new CenteredImageSpan(LiveHelper.getGroupBadge(context,
								userdata.group)), 2, 4,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setSpan(LiveHelper.getVipBadge(context, userdata.vip), 4, 7,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setSpan(LiveHelper.getGuardBadge(context, userdata.guard), 7,
						9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setSpan(createIconSpan(userdata.isFamilyLeader, true), 9, 11,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setSpan(LiveHelper.getUserBadgeSpan(context, 0, userdata.level,
						userdata.manageType, true), 11, 13,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(name);
			}
			// Recipient badges and platform follow the same rules as for the sender.
			if (userdata.badge != null) {
				for (int i = 0; i < userdata.badge.size(); i++) {
					String vault = userdata.badge.get(i).configName;

					appendBadgeIcon(vault, builder, true);
				}
			}

			appendPlatformIcon(userdata.platform, builder);

			// The recipient's nickname becomes clickable and opens their window by uid through
			// ToUserClickListener.
			int nameStartIndex = builder.length();
			builder.append(userdata.nickName);
			com.ajra.multiactiontextview.a action = new com.ajra.multiactiontextview.a();
			action.a(nameStartIndex);
			action.b(builder.length());
			action.a(builder);
			action.a(new ToUserClickListener(this, userdata));
			com.ajra.multiactiontextview.b.a(action);
			builder.append("悄悄说：");

			// The raw text is filtered before emoticon conversion, so the filter sees plain text
			// and not spans.
			String data = info.getChatBean().info;
			data = LiveHelper.filterSensitiveWords(context, data);
			builder.append(EmoticonSpans.buildEmoticonText(context, data));

			com.ajra.multiactiontextview.b.a(holder.content, builder,
					Color.parseColor("#845E94"));

			// A value of -1 shows the resend icon, 0 shows the progress bar and 1 hides both; any
			// other value leaves a recycled row's visibility unchanged.
			switch (info.sendStatu) {
			case -1:
				holder.progress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.VISIBLE);
				break;
			case 0:
				holder.progress.setVisibility(View.VISIBLE);
				holder.resendIcon.setVisibility(View.GONE);
				break;
			case 1:
				holder.progress.setVisibility(View.GONE);
				holder.resendIcon.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// A new listener is set on every bind, so a recycled row resends the message now shown
			// at this position.
			holder.resendIcon.setOnClickListener(new ResendClickListener(this,
					holder, info, userdata, position));
		} else {
			ImageLoader.getInstance().displayImage(
					LiveHelper.getFullUrl(info.getUser().getAvatar()),
					holder.avatar, LiveHelper.imageOptions);
			// The sender's tags use the message's level as identifyType; the current user's tags
			// below use roomIdentify.
			appendUserTags(builder, info.getUser(), info.getLevel());
			// insert click action in builder

			int startIndex = builder.length();
			builder.append(info.getName());
			com.ajra.multiactiontextview.a act = createTextAction(builder, startIndex,
					builder.length(), new UserClickListener2(this, info.getUser()));
			com.ajra.multiactiontextview.b.a(act);

			// The sender name comes first, then the current user's tags and a clickable
			// current-user text, then the message.
			builder.append("悄悄对");
			appendUserTags(builder, currentUser, roomIdentify);

			startIndex = builder.length();
			builder.append("你");
			act = createTextAction(builder, startIndex, builder.length(),
					new UserClickListener2(this, currentUser));
			com.ajra.multiactiontextview.b.a(act);

			builder.append("说：");

			String data = info.getChatdata();
			data = LiveHelper.filterSensitiveWords(context, data);
			builder.append(EmoticonSpans.buildEmoticonText(context, data));
			com.ajra.multiactiontextview.b.a(holder.content, builder, Color
					.parseColor("#845E94"));
		}
		return convertView;
	}

}
