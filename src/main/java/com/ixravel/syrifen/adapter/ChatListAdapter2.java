/*
 * Binds a live room's chat items to list rows: each ChatInfo's type string picks one of two
 * layouts and the text built for it. Row text is assembled in a SpannableStringBuilder from
 * several parts in order: a strip of image spans for level, group, VIP, guard, family and identity
 * badges, then downloaded badges, a platform icon, clickable names and the message text. The
 * builder is then passed to b.a with the target TextView and a colour. Setters supply state that
 * binding reads: setHoster for the host's name and level, setSelfNickname, setLevelDrawable and
 * setDisplayMode. Icons not yet in DrawableCache show a placeholder while ImageLoader requests
 * them.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ajra.multiactiontextview.a;
import com.ajra.multiactiontextview.b;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomChatBean;
import com.ixravel.syrifen.entity.RoomHoster;
import com.syrifen.view.CircleImageView;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DrawableCache;
import com.ixravel.syrifen.tools.EmojiResources;
import com.ixravel.syrifen.tools.EmoticonSpans;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Two row layouts are used: view type 0 for item types starting with "my", inflated from
 * item_chat_msg_self, and type 1 for all others. ItemViewHolder fields that exist only in one
 * layout stay null in the other.
 */
public class ChatListAdapter2 extends BaseAdapter {

	/**
	 * The caller's list object itself is stored, not a copy, so getCount, getItem and getView
	 * always read its current contents.
	 */
	List<ChatInfo> chatList;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Context context;
	/**
	 * Positions whose dice or rock-paper-scissors animation has already run. A position is added
	 * the first time its animation plays, so later binds of that position show only the final
	 * image; nothing here ever removes an entry.
	 */
	List<Integer> animatedPositions;
	Gson gson;
	private int displayMode;
	EmojiResources bitmapHelper;
	String selfNickname = "";
	/**
	 * levelDrawable comes only from setLevelDrawable and may be null; the others are loaded in
	 * loadDrawables, and carDrawable and badgeDrawable are the in-line placeholders used while car
	 * and badge icons download.
	 */
	Drawable levelDrawable, carDrawable, badgeDrawable, placeholderDrawable;
	/**
	 * Intrinsic sizes captured in loadDrawables; cached downloaded car and badge icons are given
	 * these bounds so they take the same space as their placeholders.
	 */
	int carWidth, carHeight, badgeWidth, badgeHeight, placeholderWidth, placeholderHeight;
	/**
	 * Read while binding most row types, for the name comparison that picks the anchor tag form
	 * and for anchorLevel, so setHoster must run before those rows are shown; anchorUp rows also
	 * write anchorLevel.
	 */
	RoomHoster hoster;
	String roomName;
	/**
	 * Overwritten with the current item's manager whenever a forbid, unbid, kick or admin row is
	 * bound, so it holds only the most recently bound one.
	 */
	ChatUser manager;

	/**
	 * loadDrawables runs here so the placeholder drawables and their sizes are ready before the
	 * first getView.
	 */
	public ChatListAdapter2(Context mContext, List<ChatInfo> chatList) {
		this.context = mContext;
		this.chatList = chatList;
		loadDrawables(mContext);
		gson = new Gson();
		this.inflater = LayoutInflater.from(mContext);
		this.imageLoader = ImageLoader.getInstance();
		animatedPositions = new ArrayList<Integer>();
		this.bitmapHelper = EmojiResources.getInstance();
	}

	/**
	 * Builds a fresh tag strip for the manager in moderation rows, creating every span from
	 * adminUser rather than reusing the holder's spans. The placeholder text only supplies
	 * character positions. The anchor form has 11 characters covered at 0-2, 2-4, 4-6, 6-8 and
	 * 8-11; the other form has 13 characters covered at 0-2, 2-4, 4-7, 7-9, 9-11 and 11-13. The
	 * anchor form reads hoster.anchorLevel.
	 */
	private SpannableString buildUserTags(ChatUser adminUser, int adminLevel, boolean isAnchor) {
		SpannableString spanString;
		if (isAnchor) {
			spanString = new SpannableString("gpfmhtalvip");
			// 家族长
			spanString.setSpan(createRicherSpan(adminUser.isFamilyLeader, true),
					0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 歌会徽章
			spanString.setSpan(new CenteredImageSpan(
							LiveHelper.getGroupBadge(context, adminUser.getGroup())), 2, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 主播标签
			spanString.setSpan(new CenteredImageSpan(context, R.drawable.style_title_anchor), 4, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 主播徽章
			spanString.setSpan(new CenteredImageSpan(context, LiveHelper.getZbResId(hoster.anchorLevel)), 6, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// VIP
			spanString.setSpan(LiveHelper.getVipBadge(context, adminUser.getVipLevel()), 8, 11,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {
			// Each span range decides how many placeholder characters its image covers, and no end
			// may pass the 13-character length; widening a range means lengthening this text.
			spanString = new SpannableString("fhgpvipgdfmmg");
			// 富豪等级
			spanString.setSpan((CenteredImageSpan) createLevelSpan(context, adminUser.getRicherLevel(), true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 歌会徽章
			spanString.setSpan(new CenteredImageSpan(LiveHelper.getGroupBadge(context,
							adminUser.getGroup())), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// VIP
			spanString.setSpan(LiveHelper.getVipBadge(context, adminUser.getVipLevel()), 4, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 守护
			spanString.setSpan(LiveHelper.getGuardBadge(context, adminUser.getGuardLevel()), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 印章
			spanString.setSpan(createRicherSpan(adminUser.isFamilyLeader, true), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 身份标签图片
			spanString.setSpan((CenteredImageSpan) LiveHelper.getUserBadgeSpan(context,
							adminUser.level, adminLevel, adminUser.getManageType(), true), 11, 13,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

	/**
	 * 生成新的spannable
	 */
	private SpannableString buildHolderTags(boolean isAnchor, ItemViewHolder holder) {
		// Same positions as buildUserTags, but reuses the spans getView stored in the holder for
		// the row's own user, so getView must fill badgeSpanA to badgeSpanF first. In the anchor
		// form the group badge sits at 0-2 and the family span at 2-4, the reverse of
		// buildUserTags.
		SpannableString spanString;
		if (isAnchor) {
			spanString = new SpannableString("gpfmhtalvip");
			// 歌会徽章
			spanString.setSpan(holder.badgeSpanF, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 家族长
			spanString.setSpan(holder.badgeSpanD, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 主播标签
			spanString.setSpan(new CenteredImageSpan(context, R.drawable.style_title_anchor), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 主播徽章
			spanString.setSpan(new CenteredImageSpan(context, LiveHelper.getZbResId(hoster.anchorLevel)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// VIP
			spanString.setSpan(holder.badgeSpanB, 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {
			spanString = new SpannableString("fhgpvipgdfmmg");
			// 富豪等级
			spanString.setSpan(holder.badgeSpanA, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 歌会徽章
			spanString.setSpan(holder.badgeSpanF, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// VIP
			spanString.setSpan(holder.badgeSpanB, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//守护
			spanString.setSpan(holder.badgeSpanC, 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 印章
			spanString.setSpan(holder.badgeSpanD, 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 身份标签图片
			spanString.setSpan(holder.badgeSpanE, 11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spanString;
	}

	/**
	 * Returns a span on levelDrawable only when isFamilyLeader is 1 and setLevelDrawable has
	 * supplied a non-null drawable; isCenter then picks CenteredImageSpan or plain ImageSpan. In
	 * every other case, whatever isCenter says, the result is a CenteredImageSpan built with a
	 * null drawable argument, so callers passing true can always cast to CenteredImageSpan.
	 */
	private ImageSpan createRicherSpan(int isFamilyLeader, boolean isCenter) {
		ImageSpan richerLevelSpan = null;
		if (isFamilyLeader == 1 && levelDrawable != null) {
			if (isCenter) {
				richerLevelSpan = new CenteredImageSpan(levelDrawable);
			} else {
				richerLevelSpan = new ImageSpan(levelDrawable);
			}

		} else {
			richerLevelSpan = new CenteredImageSpan(context, null);
		}
		return richerLevelSpan;
	}

	/**
	 * Appends one character carrying the badge icon for badgeConfigName. The icon URL doubles as
	 * the DrawableCache key, for example BADGE_ICON_URL + name + ".png". On a hit the cached
	 * drawable is sized to the active_badge dimensions. On a miss the active_badge placeholder is
	 * shown and the image is requested, with the builder and the placeholder's index handed to
	 * ImageSpanLoader. isCenterd only affects the cache-hit span; the placeholder span is always
	 * centered.
	 */
	private void appendBadge(final ItemViewHolder holder,
							 final String badgeConfigName, final SpannableStringBuilder sb, final boolean isCenterd) {

		String key = ApiUrls.BADGE_ICON_URL + badgeConfigName + ".png";
		Drawable drawable = DrawableCache.drawables.get(key);
		final SpannableString s = new SpannableString("b");
		if (drawable != null) {
			// DrawableCache.drawables is a static cache, so one drawable may serve many rows; its
			// callback is cleared and its bounds are reset before it is placed in this span.
			drawable.setCallback(null);
			drawable.setBounds(0, 0, badgeWidth, badgeHeight);
			ImageSpan span;
			if (isCenterd) {
				span = new CenteredImageSpan(drawable);
			} else {
				span = new ImageSpan(drawable);
			}
			s.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(s);
		} else {
			// Taken before appending, so start is the index of the placeholder character within
			// sb.
			final int start = sb.length();
			s.setSpan(new CenteredImageSpan(badgeDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(s);
			ImageLoader.getInstance()
					.loadImage(key, LiveHelper.imageOptions, new ImageSpanLoader(this, key, isCenterd, sb, start));
		}

	}

	/**
	 * Adds a four-character text covered by one icon span only when platform is exactly "android"
	 * or "ios". Both get the same android_icon_g image, and null or any other value adds nothing.
	 */
	private void appendPlatform(String platform, SpannableStringBuilder sb) {
		if ("android".equals(platform) || "ios".equals(platform)) {
			SpannableString platString = new SpannableString("plat");
			ImageSpan platSpan = new CenteredImageSpan(context,
					R.drawable.android_icon_g);
			platString.setSpan(platSpan, 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(platString);
		}
	}

	/**
	 * Level 0 yields a CenteredImageSpan with a null drawable argument. Any other level is
	 * resolved by resource name "fh" plus the level, so level 12 looks up "fh12". With isCentered
	 * true both branches return a CenteredImageSpan, which the casts in getView and buildUserTags
	 * rely on.
	 */
	public ImageSpan createLevelSpan(Context context, int riderLevel,
									 boolean isCentered) {
		ImageSpan span;
		if (riderLevel == 0) {
			span = new CenteredImageSpan(context, null);
		} else {
			if (isCentered) {
				span = new CenteredImageSpan(context,
						LiveHelper.getDrawableResId("fh"
								+ riderLevel));
			} else {
				span = new ImageSpan(context,
						LiveHelper.getDrawableResId("fh"
								+ riderLevel));
			}

		}

		return span;
	}

	/**
	 * Packs the builder, startIndex, endIndex and the listener into a new a instance without
	 * changing sb. Callers compute the indices from sb.length() read before and after appending a
	 * name, then pass the result to b.a.
	 */
	public a buildClickableText(
			final SpannableStringBuilder sb, final int startIndex,
			final int endIndex, final UserActionListener ural) {
		a clickableSpan = new a();
		clickableSpan.a(startIndex);
		clickableSpan.b(endIndex);
		clickableSpan.a(sb);
		clickableSpan.a(ural);
		return clickableSpan;
	}

	/**
	 * When mode is 1, getView sets 0.85 alpha on the rowTwo or rowThree it shows; other values
	 * leave alpha as it is.
	 */
	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	/**
	 * Each drawable gets bounds equal to its intrinsic size, which an ImageSpan needs in order to
	 * measure it. The car and badge sizes are kept in fields and reused for cached downloaded
	 * icons.
	 */
	public void loadDrawables(Context context) {
		carDrawable = context.getResources().getDrawable(R.drawable.ic_lgz);
		carHeight = carDrawable.getIntrinsicHeight();
		carWidth = carDrawable.getIntrinsicWidth();
		carDrawable.setCallback(null);
		carDrawable.setBounds(0, 0, carWidth, carHeight);
		placeholderDrawable = context.getResources().getDrawable(R.drawable.core_ic_placeholder);
		placeholderHeight = placeholderDrawable.getIntrinsicHeight();
		placeholderWidth = placeholderDrawable.getIntrinsicWidth();
		placeholderDrawable.setBounds(0, 0, placeholderWidth, placeholderHeight);
		badgeDrawable = context.getResources().getDrawable(R.drawable.active_badge);
		badgeHeight = badgeDrawable.getIntrinsicHeight();
		badgeWidth = badgeDrawable.getIntrinsicWidth();
		badgeDrawable.setBounds(0, 0, badgeWidth, badgeHeight);
	}

	/**
	 * Until this is called with a non-null drawable, createRicherSpan returns the null-drawable
	 * span even for family leaders.
	 */
	public void setLevelDrawable(Drawable d) {
		levelDrawable = d;
	}

	/**
	 * Prefers getUserId and falls back to getUid only when it is null; anchorUp rows set uid to
	 * the host's id for this fallback. The context must be a LiveActivity, or the cast throws
	 * ClassCastException.
	 */
	public void onUserClick(ChatUser user) {
		final String uid = user.getUserId() != null ? user.getUserId() : user.getUid();
		((LiveActivity) context).showUserWindow(uid);
	}

	public void setHoster(RoomHoster hoster) {
		this.hoster = hoster;
	}

	/**
	 * Compared with user names while binding, so the local user's own name is shown as a pronoun
	 * in chat, richerUp and moderation rows.
	 */
	public void setSelfNickname(String name) {
		selfNickname = name;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * Scans only the items after position, so each call costs time proportional to the rest of the
	 * list. With anchorUp rows at 3 and 7, position 3 returns false because item 7 follows, while
	 * position 7 returns true; any position with no later anchorUp returns true.
	 */
	private boolean isLatestAnchorUp(int position) {
		for (int i = position + 1; i < chatList.size(); i++) {
			if ("anchorUp".equals(chatList.get(i).getType())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, so ListView only recycles a convertView
		// into a row of the same layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		String type = chatList.get(position).getType();
		// Shown types starting with "my" are myChat and myGame. A null type throws
		// NullPointerException here.
		return type.startsWith("my") ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		ItemViewHolder holder;
		// A recycled convertView already carries its holder in the tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			holder = new ItemViewHolder();
			int type = getItemViewType(position);
			// The self layout gets no levelView, countView, rowTwo or rowThree, and the other
			// layout gets no progressBar or arrowView.
			if (type == 0) {
				convertView = inflater.inflate(R.layout.item_chat_msg_self,
						null);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.chat_msg_sending_progress);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.chat_msg_sending_arrow);
			} else {
				convertView = inflater.inflate(R.layout.item_chat_msg, null);
				holder.levelView = (TextView) convertView
						.findViewById(R.id.chat_msg_coming);
				holder.countView = (TextView) convertView
						.findViewById(R.id.chat_msg_gift_count);
				holder.rowTwo = (LinearLayout) convertView
						.findViewById(R.id.userNick_row);
				holder.rowThree = (LinearLayout) convertView
						.findViewById(R.id.gift_row);
			}

			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.chat_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.chat_msg_text);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.chat_msg_gift_icon);
			holder.badgeRow = (LinearLayout) convertView.findViewById(R.id.avatar_row);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		String chatType = chatList.get(position).getType();
		// tips rows show only rowThree, with the chat data in countView; these views exist only in
		// the type 1 layout.
		if ("tips".equals(chatType)) {
			holder.badgeRow.setVisibility(View.GONE);
			holder.rowTwo.setVisibility(View.GONE);
			holder.rowThree.setVisibility(View.VISIBLE);
			if (displayMode == 1) {
				holder.rowThree.setAlpha(0.85f);
			}
			holder.countView.setText(chatList.get(position).getChatdata());
		} else if ("message".equals(chatType)) {
			// message rows show rowTwo with a grey background and orange text taken straight from
			// the chat data; no user is read.
			holder.rowThree.setVisibility(View.GONE);
			holder.badgeRow.setVisibility(View.GONE);
			holder.rowTwo.setVisibility(View.VISIBLE);
			holder.rowTwo.setBackgroundColor(Color.parseColor("#dedede"));
			if (displayMode == 1) {
				holder.rowTwo.setAlpha(0.85f);
			}
			holder.levelView.setText(chatList.get(position).getChatdata());
			holder.levelView.setTextColor(Color.parseColor("#f6611f"));
		} else {
			// rowTwo is null in the self layout, hence the check. The colour set here replaces the
			// one a recycled message row left behind.
			if (holder.rowTwo != null) {
				holder.rowTwo.setBackgroundColor(Color.parseColor("#CFCFCF"));
				if (displayMode == 1) {
					holder.rowTwo.setAlpha(0.85f);
				}
			}
			final ChatInfo ci = chatList.get(position);
			final ChatUser user = ci.getUser();
			final int level = ci.getLevel();
			holder.avatarView.setOnClickListener(new ThrottledUserClickListener2(this, user));
			// The holder's spans are rebuilt from the current user on every bind, so spans from
			// the row this view showed before are never reused. buildHolderTags and the richerUp
			// and anchorUp branches read them afterwards.
			holder.badgeSpanA = (CenteredImageSpan) createLevelSpan(context, user.getRicherLevel(), true);
			holder.badgeSpanB = LiveHelper.getVipBadge(context, user.getVipLevel());
			holder.badgeSpanC = LiveHelper.getGuardBadge(context, user.getGuardLevel());
			holder.badgeSpanD = (CenteredImageSpan) createRicherSpan(user.isFamilyLeader, true);
			holder.badgeSpanF = new CenteredImageSpan(LiveHelper.getGroupBadge(context, user.getGroup()));
			holder.badgeSpanE = (CenteredImageSpan) LiveHelper.getUserBadgeSpan(context,
					user.level, level, user.getManageType(), true);

			// Only the type 1 layout has rowThree and levelView; this hides a rowThree that a
			// recycled tips row may have left visible.
			if (getItemViewType(position) != 0) {
				holder.rowThree.setVisibility(View.GONE);
				holder.levelView.setTextColor(Color.parseColor("#767676"));

			}
			// Hidden by default; only game rows show the icon again.
			holder.iconView.setVisibility(View.GONE);

			SpannableStringBuilder sb = new SpannableStringBuilder();
			if ("chat".equals(chatType) || "myChat".equals(chatType)) {
				// buildChatItem fills the row and returns the same holder it was given.
				holder = buildChatItem(holder, chatType, position, user, sb, ci);
			} else if ("enter".equals(chatType)) {// 进入
				holder.badgeRow.setVisibility(View.GONE);
				holder.rowTwo.setVisibility(View.VISIBLE);
				sb.append("欢迎");
				// Guard levels 1 and 3 add an honorific after the greeting; 0, 2 and any other
				// value add nothing.
				switch (user.getGuardLevel()) {
					case 0:
						break;
					case 1:
						sb.append("高贵的");
						break;
					case 3:
						sb.append("尊贵的");
						break;
				}
				// Users with car info get a longer form with non-centered spans, the car name and
				// a car icon; without car info the holder's centered spans are used.
				if (user.getCarInfo() != null) {
					// 歌会徽章
					Drawable d4 = LiveHelper.getGroupBadge(
							context, user.getGroup());
					// A name equal to hoster.name selects the anchor tag form built on the
					// 11-character template.
					if (user.getName().equals(hoster.name)) {// 当前用户是房主
						SpannableString itemString = new SpannableString(
								"gpfmhtalvip");
						// 使用歌会组标识或者非歌会组标识
						if (d4 != null) {
							ImageSpan imgSpanC = new ImageSpan(d4);
							itemString.setSpan(imgSpanC, 0, 2,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							ImageSpan imgSpanC = new CenteredImageSpan(
									context, null);
							itemString.setSpan(imgSpanC, 0, 2,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// 家族长
						ImageSpan familySpan = createRicherSpan(user.isFamilyLeader, false);
						itemString.setSpan(familySpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 主播标签
						ImageSpan anchorTagSpan = new ImageSpan(context,
								R.drawable.style_title_anchor);
						itemString.setSpan(anchorTagSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 主播徽章
						ImageSpan anchorSpan = new ImageSpan(context,
								LiveHelper.getZbResId(hoster.anchorLevel));
						itemString.setSpan(anchorSpan, 6, 8,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// VIP
						ImageSpan vipSpan = LiveHelper.getVipBadgeSpan(context,
								user.getVipLevel());
						itemString.setSpan(vipSpan, 8, 11,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.append(itemString);

					} else {
						SpannableString ss = new SpannableString(
								"fhgpvipgdfmmg");
						// 富豪等级
						ss.setSpan(createLevelSpan(context, user.getRicherLevel(), false), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 歌会徽章
						if (d4 != null) {
							ss.setSpan(
									new ImageSpan(d4),
									2,
									4,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							ImageSpan imgSpanC = new CenteredImageSpan(
									context, null);
							ss.setSpan(imgSpanC, 2, 4,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// VIP
						ss.setSpan(
								LiveHelper.getVipBadgeSpan(context,
										user.getVipLevel()),
								4,
								7,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 守护
						ss.setSpan(LiveHelper.getGuardBadgeSpan(context, user.getGuardLevel()), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 印章
						ImageSpan imgSpanD = createRicherSpan(user.isFamilyLeader, false);
						ss.setSpan(imgSpanD, 9, 11,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						// 身份标签徽章
						ss.setSpan(LiveHelper.getUserBadgeSpan(context,
										user.level, level, user.getManageType(), false),
								11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.append(ss);
					}
					// Badges here pass isCenterd false to match the non-centered spans above.
					if (user.getBadge() != null) {
						for (int i = 0; i < user.getBadge().size(); i++) {
							appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, false);
						}
					}
					// 所在平台
					if ("android".equals(user.getPlatform()) || "ios".equals(user.getPlatform())) {
						SpannableString platString = new SpannableString("plat");
						platString.setSpan(new ImageSpan(context, R.drawable.android_icon_g), 0, 4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.append(platString);
					}
					// nameStart marks where the name begins, so the clickable range covers only
					// the name.
					int nameStart = sb.length();
					sb.append(user.getName());

					a clickableSpan = buildClickableText(sb, nameStart, sb.length(), new UserActionListener(this, user));
					b.a(clickableSpan);
					// Html.fromHtml turns the markup into styled text, so only the car name takes
					// the colour.
					sb.append(Html.fromHtml("开着<font color='#BE3A67'>"
							+ user.getCarInfo().carName + "</font>"));
					// Same cache-or-download pattern as appendBadge, using the car URL and the
					// ic_lgz size. On a miss, the placeholder index start goes to
					// EmojiSpanLoadingListener along with the builder.
					String key = ApiUrls.CAR_ICON_URL
							+ user.getCarInfo().configName + ".png";
					Drawable drawable = DrawableCache.drawables.get(key);
					final SpannableString s = new SpannableString("c");
					if (drawable != null) {
						drawable.setCallback(null);
						drawable.setBounds(0, 0, carWidth, carHeight);
						ImageSpan build = new ImageSpan(drawable);
						s.setSpan(build, 0, 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.append(s);
					} else {

						final int start = sb.length();
						s.setSpan(new ImageSpan(carDrawable), 0, 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						sb.append(s);
						imageLoader.loadImage(key, LiveHelper.imageOptions,
								new EmojiSpanLoadingListener(this, key, sb,
										start));

					}
					sb.append("进入房间");
					b.a(holder.levelView, sb, Color
							.parseColor("#845E94"));
				} else {
					sb.append(buildHolderTags(user.getName().equals(hoster.name), holder));
					if (user.getBadge() != null) {
						for (int i = 0, size = user.getBadge().size(); i < size; i++) {
							appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
						}
					}
					appendPlatform(user.getPlatform(), sb);
					sb.append(user.getName());
					// The range starts at index 2, the length of the two-character greeting, and
					// ends after the name. Any honorific, tags, badges and platform icon appended
					// in between fall inside it as well.
					a clickableSpan = buildClickableText(sb, 2, sb.length(), new UserActionListener(this, user));
					b.a(clickableSpan);
					sb.append("进入房间");
					b.a(holder.levelView, sb, Color
							.parseColor("#845E94"));
				}
			} else if ("richerUp".equals(chatType)) {// 富豪升级
				holder.badgeRow.setVisibility(View.GONE);
				holder.rowTwo.setVisibility(View.VISIBLE);
				sb.append("恭喜");
				// The final icon uses badgeSpanA, which getView built from getRicherLevel, so the
				// row shows the level before and after the change.
				SpannableString ss = new SpannableString("fhgpvipgdfmmg");
				// 升级前的富豪等级
				ss.setSpan(createLevelSpan(context, user.getOldLevel(), true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 歌会徽章
				ss.setSpan(holder.badgeSpanF, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// VIP
				ss.setSpan(holder.badgeSpanB, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 守护
				ss.setSpan(holder.badgeSpanC, 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 印章
				ss.setSpan(holder.badgeSpanD, 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 身份标签图片
				ss.setSpan(holder.badgeSpanE, 11, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(ss);
				if (user.getBadge() != null) {
					for (int i = 0, size = user.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(user.getPlatform(), sb);
				int i = sb.length();
				// richerUp compares and shows nicknames, whereas most other rows use getName.
				if (selfNickname.equals(user.getNickName())) {
					sb.append("您");
				} else {
					sb.append(user.getNickName());
				}
				a clickableSpan = buildClickableText(sb, i, sb.length(), new UserActionListener(this, user));
				b.a(clickableSpan);
				sb.append("富豪等级提升至");

				// The text has 4 characters and the span covers 1 to 4, leaving the leading space
				// as plain text before the icon.
				ss = new SpannableString(" new");
				ss.setSpan(holder.badgeSpanA, 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(ss);
				b.a(holder.levelView, sb, Color.parseColor("#845E94"));
			} else if ("forbid".equals(chatType)) {//禁言
				// The user's clickable range starts at 0, so it spans the tags, badges and
				// platform icon as well as the name.
				holder.badgeRow.setVisibility(View.GONE);
				holder.rowTwo.setVisibility(View.VISIBLE);
				sb.append(buildHolderTags(user.getName().equals(hoster.name), holder));
				if (user.getBadge() != null) {
					for (int i = 0, size = user.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(user.getPlatform(), sb);
				if (selfNickname.equals(user.getName())) {
					sb.append("您");
				} else {
					sb.append(user.getName());
				}
				a clickableSpan = buildClickableText(sb, 0, sb.length(), new UserActionListener(this, user));
				b.a(clickableSpan);
				sb.append("被");
				manager = ci.getManager();
				// A manager matching the host by name gets the host label. Otherwise the first
				// matching rule among manageType 1, isFamilyLeader 1 and level above 1 picks the
				// label, and a manager matching none gets no label.
				if (manager.getName().equals(hoster.name)) {
					sb.append("主播");
				} else {
					if (manager.getManageType() == 1) {
						sb.append("超管");
					} else if (manager.isFamilyLeader == 1) {
						sb.append("家族长");
					} else if (manager.level > 1) {
						sb.append("管理员");
					}
				}
				// Fresh spans are built because the holder's spans belong to the row's user, not
				// the manager. The item's level, not the manager's own, feeds the identity badge.
				sb.append(buildUserTags(manager, level, manager.getName().equals(hoster.name)));
				if (manager.getBadge() != null) {
					for (int i = 0, size = manager.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) manager.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(manager.getPlatform(), sb);
				int i = sb.length();
				if (selfNickname.equals(manager.getName())) {
					sb.append("你");
				} else {
					sb.append(manager.getName());
				}
				sb.append("禁止发言");
				// The four-character suffix was appended first, so length minus 4 ends the range
				// right after the manager's name. With the name at 30-33 and the suffix at 33-37,
				// the range is 30 to 33.
				clickableSpan = buildClickableText(sb, i, sb.length() - 4, new UserActionListener(this, manager));
				b.a(clickableSpan);
				b.a(holder.levelView, sb, Color.parseColor("#845E94"));

			} else if ("unbid".equals(chatType)) {//解除禁言
				// Same layout as forbid; only the closing words differ.
				holder.badgeRow.setVisibility(View.GONE);
				holder.rowTwo.setVisibility(View.VISIBLE);
				sb.append(buildHolderTags(user.getName().equals(hoster.name), holder));
				if (user.getBadge() != null) {
					for (int i = 0, size = user.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(user.getPlatform(), sb);
				if (selfNickname.equals(user.getName())) {
					sb.append("您");
				} else {
					sb.append(user.getName());
				}
				a clickableSpan = buildClickableText(sb, 0, sb.length(), new UserActionListener(this, user));
				b.a(clickableSpan);
				sb.append("被");
				manager = ci.getManager();
				if (manager.getName().equals(hoster.name)) {
					sb.append("主播");
				} else {
					if (manager.getManageType() == 1) {
						sb.append("超管");
					} else if (manager.isFamilyLeader == 1) {
						sb.append("家族长");
					} else if (manager.level > 1) {
						sb.append("管理员");
					}
				}
				sb.append(buildUserTags(manager, level, manager.getName().equals(hoster.name)));
				if (manager.getBadge() != null) {
					for (int i = 0, size = manager.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) manager.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(manager.getPlatform(), sb);
				int i = sb.length();
				if (selfNickname.equals(manager.getName())) {
					sb.append("你");
				} else {
					sb.append(manager.getName());
				}
				sb.append("恢复发言");
				clickableSpan = buildClickableText(sb, i, sb.length() - 4, new UserActionListener(this, manager));
				b.a(clickableSpan);
				b.a(holder.levelView, sb, Color.parseColor("#845E94"));

			} else if ("kick".equals(chatType)) {//踢出房间
				// Unlike forbid, the user's own name is always shown, even when it equals
				// selfNickname.
				holder.badgeRow.setVisibility(View.GONE);
				holder.rowTwo.setVisibility(View.VISIBLE);
				sb.append(buildHolderTags(user.getName().equals(hoster.name), holder));
				if (user.getBadge() != null) {
					for (int i = 0, size = user.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(user.getPlatform(), sb);
				sb.append(user.getName());
				a clickableSpan = buildClickableText(sb, 0, sb.length(), new UserActionListener(this, user));
				b.a(clickableSpan);
				sb.append("被");
				manager = ci.getManager();
				if (manager.getName().equals(hoster.name)) {
					sb.append("主播");
				} else {
					if (manager.getManageType() == 1) {
						sb.append("超管");
					} else if (manager.isFamilyLeader == 1) {
						sb.append("家族长");
					} else if (manager.level > 1) {
						sb.append("管理员");
					}
				}
				sb.append(buildUserTags(manager, level, manager.getName().equals(hoster.name)));
				if (manager.getBadge() != null) {
					for (int i = 0, size = manager.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) manager.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(manager.getPlatform(), sb);
				int i = sb.length();
				if (selfNickname.equals(manager.getName())) {
					sb.append("你");
				} else {
					sb.append(manager.getName());
				}
				sb.append("踢出房间");
				clickableSpan = buildClickableText(sb, i, sb.length() - 4, new UserActionListener(this, manager));
				b.a(clickableSpan);
				b.a(holder.levelView, sb, Color.parseColor("#845E94"));

			} else if ("admin".equals(chatType)) {//管理员
				holder.badgeRow.setVisibility(View.GONE);
				holder.rowTwo.setVisibility(View.VISIBLE);
				sb.append(buildHolderTags(user.getName().equals(hoster.name), holder));
				if (user.getBadge() != null) {
					for (int i = 0, size = user.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(user.getPlatform(), sb);
				if (selfNickname.equals(user.getName())) {
					sb.append("您");
				} else {
					sb.append(user.getName());
				}
				a clickableSpan = buildClickableText(sb, 0, sb.length(), new UserActionListener(this, user));
				b.a(clickableSpan);
				sb.append("被");
				manager = ci.getManager();
				if (manager.getName().equals(hoster.name)) {
					sb.append("主播");
				} else {
					if (manager.getManageType() == 1) {
						sb.append("超管");
					} else if (manager.isFamilyLeader == 1) {
						sb.append("家族长");
					} else if (manager.level > 1) {
						sb.append("管理员");
					}
				}
				sb.append(buildUserTags(manager, level, manager.getName().equals(hoster.name)));
				if (manager.getBadge() != null) {
					for (int i = 0, size = manager.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) manager.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(manager.getPlatform(), sb);
				int i = sb.length();
				if (selfNickname.equals(manager.getName())) {
					sb.append("你");
				} else {
					sb.append(manager.getName());
				}
				// Here the manager's range is made before the suffix is appended, so no
				// subtraction is needed.
				clickableSpan = buildClickableText(sb, i, sb.length(), new UserActionListener(this, manager));
				b.a(clickableSpan);
				sb.append("提升为本房间");
				// Level 2 and 3 each append a role name; any other level leaves the sentence
				// ending at the room phrase.
				if (level == 2) {
					sb.append("管理员");
				} else if (level == 3) {
					sb.append("临时管理员");
				}
				b.a(holder.levelView, sb, Color.parseColor("#845E94"));

			} else if ("anchorUp".equals(chatType)) {
				holder.badgeRow.setVisibility(View.GONE);
				holder.rowTwo.setVisibility(View.VISIBLE);
				// The host's level is updated only from the newest anchorUp row, so every later
				// row reading hoster.anchorLevel shows the new level. The old badge below comes
				// from getOldLevel().
				if (isLatestAnchorUp(position)) {
					hoster.anchorLevel = user.getAnchorLevel();
				}
				// Gives the user the host's id, so onUserClick falls back to it when getUserId is
				// null.
				user.setUid(hoster.userId);
				sb.append("恭喜主播");
				// The anchor badge in this strip comes from getOldLevel, and the badge after the
				// suffix comes from getAnchorLevel. The group, family and VIP spans still come
				// from this row's user.
				SpannableString ss = new SpannableString("gpfmhtalvip");
				// 歌会徽章
				ss.setSpan(holder.badgeSpanF, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 家族长
				ss.setSpan(holder.badgeSpanD, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 主播标签
				ss.setSpan(new CenteredImageSpan(context, R.drawable.style_title_anchor), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 主播徽章
				ss.setSpan(new CenteredImageSpan(context, LiveHelper.getZbResId(String.valueOf(user.getOldLevel()))), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// VIP
				ss.setSpan(holder.badgeSpanB, 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(ss);
				if (user.getBadge() != null) {
					for (int i = 0, size = user.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(user.getPlatform(), sb);
				int i = sb.length();
				// The host's name is shown rather than the user's, and its click goes to the row's
				// user, whose uid was set above.
				sb.append(hoster.name);
				a clickableSpan = buildClickableText(sb, i, sb.length(), new UserActionListener(this, user));
				b.a(clickableSpan);
				sb.append("主播等级提升至");

				ss = new SpannableString(" new");
				ss.setSpan(new CenteredImageSpan(context, LiveHelper.getZbResId(user.getAnchorLevel())), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(ss);
				b.a(holder.levelView, sb, Color.parseColor("#845E94"));

			} else if ("game".equals(chatType) || "myGame".equals(chatType)) {// 游戏表情
				// myGame rows use the self layout, which has no rowTwo, so only game rows hide it.
				holder.badgeRow.setVisibility(View.VISIBLE);
				if (!chatType.startsWith("my")) {
					holder.rowTwo.setVisibility(View.GONE);
				}
				imageLoader.displayImage(
						LiveHelper.getFullUrl(user.getAvatar()),
						holder.avatarView, LiveHelper.imageOptions);
				// Unlike chat rows, the host check and the displayed name use getNickName.
				sb.append(buildHolderTags(user.getNickName().equals(hoster.name), holder));

				if (user.getBadge() != null) {
					for (int i = 0, size = user.getBadge().size(); i < size; i++) {
						appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
					}
				}
				appendPlatform(user.getPlatform(), sb);
				if (chatType.startsWith("my")) {
					sb.append("你");
				} else {
					sb.append(user.getNickName());
				}
				a clickableSpan = buildClickableText(sb, 0, sb.length(), new UserActionListener(this, user));
				b.a(clickableSpan);
				sb.append("：");
				b.a(holder.nameView, sb,
						Color.parseColor("#845E94"));
				// 显示骰子或剪刀石头布

				holder.iconView.setVisibility(View.VISIBLE);
				// A name equal to the dice word selects drawables named "dice" plus the price. Any
				// other name is treated as rock-paper-scissors: the price is parsed as 1, 2 or 3,
				// any other number leaves resId 0, and a non-numeric price throws
				// NumberFormatException.
				if (ci.getName().equals("骰子")) {
					// The flash animation plays only on the first bind of a position whose send
					// succeeded. The position is then recorded, so scrolling back shows the static
					// result.
					if (!animatedPositions.contains(position)
							&& ci.sendStatu == 1) {
						holder.iconView.setBackgroundResource(R.drawable.dice_flash);
						// mutate keeps the added frame out of the drawable state shared with other
						// views that use the same resource; the result image is appended as a
						// final 90 ms frame.
						AnimationDrawable ad = (AnimationDrawable) holder.iconView
								.getBackground().mutate();
						Drawable d = context.getResources().getDrawable(
								LiveHelper.getDrawableResId("dice"
										+ ci.getPrice()));
						ad.addFrame(d, 90);
						ad.start();
						animatedPositions.add(position);
					} else {
						holder.iconView.setBackgroundResource(LiveHelper
								.getDrawableResId("dice" + ci.getPrice()));
					}
				} else {
					int resId = 0;
					switch (Integer.parseInt(ci.getPrice())) {
						case 1:
							resId = LiveHelper.getDrawableResId("cloth");
							break;
						case 2:
							resId = LiveHelper.getDrawableResId("shear");
							break;
						case 3:
							resId = LiveHelper.getDrawableResId("stone");
							break;
					}
					if (!animatedPositions.contains(position)
							&& ci.sendStatu == 1) {
						holder.iconView
								.setBackgroundResource(R.drawable.random_flash);
						AnimationDrawable ad = (AnimationDrawable) holder.iconView
								.getBackground().mutate();
						Drawable d = context.getResources().getDrawable(resId);
						ad.addFrame(d, 90);
						ad.start();
						animatedPositions.add(position);
					} else {
						holder.iconView.setBackgroundResource(resId);
					}
				}
				if (chatType.startsWith("my")) {
					// Status -1 shows the retry arrow, 0 shows the progress bar and 1 shows
					// neither; any other value leaves both as the recycled view had them.
					switch (ci.sendStatu) {
						case -1:// 发送失败
							holder.progressBar.setVisibility(View.GONE);
							holder.arrowView.setVisibility(View.VISIBLE);
							break;
						case 0:// 正在发送
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.arrowView.setVisibility(View.GONE);
							break;
						case 1:// 发送成功
							holder.progressBar.setVisibility(View.GONE);
							holder.arrowView.setVisibility(View.GONE);
							break;

					}
					// The listener is reattached on each bind so that it refers to this row's item
					// and position.
					holder.arrowView.setOnClickListener(new RetryGameFaceClickListener(this, holder, ci, position));
				}
			}
		}
		return convertView;
	}

	/**
	 * Builds the chat text in this order: sender tags, badges and platform icon, the sender's
	 * name, an optional addressee block when the chat bean carries userdata, then the filtered
	 * message.
	 */
	private ItemViewHolder buildChatItem(ItemViewHolder holder, String chatType, final int position, final ChatUser user, SpannableStringBuilder sb, final ChatInfo ci) {
		holder.badgeRow.setVisibility(View.VISIBLE);
		// Only chat rows have the type 1 layout with rowTwo; myChat rows have none.
		if (chatType.equals("chat")) {
			holder.rowTwo.setVisibility(View.GONE);
		}

		imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), holder.avatarView, LiveHelper.imageOptions);

		sb.append(buildHolderTags(user.getName().equals(hoster.name), holder));

		if (user.getBadge() != null) {
			for (int i = 0, size = user.getBadge().size(); i < size; i++) {
				appendBadge(holder, ((Badge) user.getBadge().get(i)).configName, sb, true);
			}
		}
		// 所在平台
		appendPlatform(user.getPlatform(), sb);
		final int start = sb.length();
		if (selfNickname.equals(user.getName())) {
			sb.append("你");
		} else {
			sb.append(user.getName());
		}
		a clickableSpan = buildClickableText(sb, start, sb.length(), new UserActionListener(this, user));
		b.a(clickableSpan);
		RoomChatBean userResb = ci.getChatBean();
		// userdata marks a message addressed to someone. Its tags come from the bean's own fields,
		// so none of the holder's spans apply.
		if (userResb.userdata != null) {
			sb.append("对");
			if (userResb.userdata.nickName.equals(hoster.name)) {
				SpannableString ss = new SpannableString("gpfmhtalvip");
				// 歌会徽章
				ss.setSpan(new CenteredImageSpan(LiveHelper.getGroupBadge(context, userResb.userdata.group)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 家族长
				ss.setSpan(createRicherSpan(userResb.userdata.isFamilyLeader, true), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 主播标签
				ss.setSpan(new CenteredImageSpan(context, R.drawable.style_title_anchor), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 主播徽章
				ss.setSpan(new CenteredImageSpan(context, LiveHelper.getZbResId(hoster.anchorLevel)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// VIP
				ss.setSpan(LiveHelper.getVipBadge(context, userResb.userdata.vip), 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(ss);
			} else {
				// In this form getUserBadgeSpan receives 0 as its first level argument and the
				// bean's level as the second.
				SpannableString ss = new SpannableString("fhgpvipgdfmmg");
				// 富豪等级
				ss.setSpan((CenteredImageSpan) createLevelSpan(context, userResb.userdata.vgroupid, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				//歌会徽章
				ss.setSpan(new CenteredImageSpan(LiveHelper.getGroupBadge(context, userResb.userdata.group)), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// VIP
				ss.setSpan(LiveHelper.getVipBadge(context, userResb.userdata.vip), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 守护
				ss.setSpan(LiveHelper.getGuardBadge(context, userResb.userdata.guard), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 印章
				ss.setSpan(createRicherSpan(userResb.userdata.isFamilyLeader, true), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 身份标签徽章
				ss.setSpan((CenteredImageSpan) LiveHelper.getUserBadgeSpan(context,
								0, userResb.userdata.level, userResb.userdata.manageType, true), 11,
						13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sb.append(ss);
			}
			if (userResb.userdata.badge != null) {
				for (int i = 0, size = userResb.userdata.badge.size(); i < size; i++) {
					appendBadge(holder, userResb.userdata.badge.get(i).configName, sb, true);
				}
			}

			appendPlatform(userResb.userdata.platform, sb);
			int startIndex = sb.length();
			if (selfNickname.equals(userResb.userdata.nickName)) {
				sb.append("你");
			} else {
				sb.append(userResb.userdata.nickName);
			}
			// Built by hand like buildClickableText, but with a UserLinkClickListener given the
			// chat bean instead of a UserActionListener.
			a ls = new a();
			ls.a(startIndex);
			ls.b(sb.length());
			ls.a(sb);
			ls.a(new UserLinkClickListener(this, userResb));
			b.a(ls);
			sb.append("说");
		}

		sb.append("： ");
		String msgStr = userResb.info;
		// Sensitive-word filtering runs before emoticon parsing, so the emoticon spans are built
		// on the filtered text.
		msgStr = LiveHelper.filterSensitiveWords(context, msgStr);
		CharSequence message;
		message = EmoticonSpans.buildEmoticonText(context, msgStr);
		sb.append(message);
		b.a(holder.nameView, sb, Color.parseColor("#845E94"));
		// 自己发送的消息要根据状态做出不同提示
		if ("myChat".equals(chatType)) {
			switch (ci.sendStatu) {
				case -1:// 发送失败
					holder.progressBar.setVisibility(View.GONE);
					holder.arrowView.setVisibility(View.VISIBLE);
					break;
				case 0:// 正在发送
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.arrowView.setVisibility(View.GONE);
					break;
				case 1:// 发送成功
					holder.progressBar.setVisibility(View.GONE);
					holder.arrowView.setVisibility(View.GONE);
					break;

			}
			// Each bind installs a fresh ResendClickListener2 tied to this row's item, bean and
			// position.
			holder.arrowView.setOnClickListener(new ResendClickListener2(this, holder, ci, userResb, position));
		}
		return holder;
	}

}
