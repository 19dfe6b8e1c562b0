/*
 * Binds a list of ChatInfo gift messages to chat rows. Each row shows an avatar, a line of badge
 * image spans, a clickable, shortened nickname followed by "送", a gift image and a "×n" count.
 * Clicks on the avatar or the name go through listeners that each ignore repeat clicks within 2000
 * ms, then call openUserWindow, which hands the user id to the hosting LiveActivity. setHoster
 * must be called before the first row is bound, because getView reads hoster.name for every row.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomHoster;
import com.syrifen.view.CircleImageView;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DrawableCache;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List<ChatInfo> items;
	String emptyText = "";
	/**
	 * Gift icon loaded by initGiftDrawable, with bounds set to its intrinsic width and height.
	 */
	Drawable icon;
	int iconWidth, iconHeight;
	Drawable placeholder;
	/**
	 * Set through setHoster. getView dereferences it for every row, so it must be non-null before
	 * the list draws.
	 */
	RoomHoster hoster;
	Gson gson;
	LayoutInflater inflater;
	ImageLoader imageLoader;

	public ChatAdapter(Context context, List<ChatInfo> items) {
		this.context = context;
		this.items = items;
		initGiftDrawable(context);
		gson = new Gson();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * The URL is GIFT_IMAGE_URL + path + ".png". When DrawableCache already holds that URL, any
	 * pending ImageLoader task on this recycled view is cancelled first, so a late download cannot
	 * overwrite the cached image. Otherwise ImageLoader fetches the image with the shared
	 * displayOptions.
	 */
	private void loadGiftImage(ChatViewHolder viewHolder, String path) {
		String imageUrl = ApiUrls.GIFT_IMAGE_URL + path + ".png";
		if (DrawableCache.drawables.get(imageUrl) != null) {
			imageLoader.cancelDisplayTask(viewHolder.giftIcon);
			viewHolder.giftIcon.setImageDrawable(DrawableCache.drawables.get(imageUrl));
		} else {
			imageLoader.displayImage(imageUrl, viewHolder.giftIcon, LiveRoomState.displayOptions);
		}
	}
	
	/**
	 * Looks up the drawable named "fh" + level; for example, level 12 gives "fh12". getView always
	 * passes true and casts the result to CenteredImageSpan, and that cast relies on isCenter
	 * being true.
	 */
	public ImageSpan createLevelSpan(Context context, int level, boolean isCenter){
		 return isCenter ?  new CenteredImageSpan(context, LiveHelper.getDrawableResId("fh" + level)):new ImageSpan(context, LiveHelper.getDrawableResId("fh" + level));
	}
	
	//处理用户名点击事件
	public com.ajra.multiactiontextview.a createClickableSpan(SpannableStringBuilder ssb, int start, int end, ChatUserClickListener listener) {		 
		// start and end are offsets into ssb that cover only the nickname, as computed in getView.
		com.ajra.multiactiontextview.a clickableSpan = new com.ajra.multiactiontextview.a();
		clickableSpan.a(start);
		clickableSpan.b(end);
		clickableSpan.a(ssb);
		clickableSpan.a(listener);
		return clickableSpan;
	}

	/**
	 * Called from the constructor. setBounds is needed because a Drawable draws into its bounds,
	 * which start out empty.
	 */
	public void initGiftDrawable(Context context) {
		icon = context.getResources().getDrawable(R.drawable.gift_icon);
		iconHeight = icon.getIntrinsicHeight();
		iconWidth = icon.getIntrinsicWidth();
		icon.setBounds(0, 0, iconWidth, iconHeight);
	}

	public void setPlaceholder(Drawable placeholder) {
		this.placeholder = placeholder;
	}

	/**
	 * Prefers userId and falls back to uid when userId is null. The cast requires the adapter to
	 * have been built with a LiveActivity context; any other context throws ClassCastException.
	 */
	public void openUserWindow(ChatUser user) {
		String id = user.getUserId() != null ? user.getUserId()
				: user.getUid();
		((LiveActivity) context).showUserWindow(id);
	}

	public void setHoster(RoomHoster hoster) {
		this.hoster = hoster;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		// Only new rows inflate the layout and look up child views. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = inflater.inflate(R.layout.ns_room_chat_panel_list_items, null);
			
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.head_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.chat_name);
			holder.giftIcon = (ImageView) convertView.findViewById(R.id.gift_icon);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}		
		
		String type = items.get(position).getType();
		ChatInfo info = items.get(position);
		ChatUser user = info.getUser();
		int anchorLevel = info.getLevel();
		
		// A new listener is created on every bind, so its 2-second throttle starts over whenever
		// the row is rebound.
		holder.avatarView.setOnClickListener(new ThrottledUserClickListener(this, user));
		
		holder.richerSpan = (CenteredImageSpan)createLevelSpan(context, user.getRicherLevel(), true);
		holder.vipSpan = LiveHelper.getVipBadge(context, user.getVipLevel());
		holder.guardSpan = LiveHelper.getGuardBadge(context, user.getGuardLevel());		
		holder.fanSpan = (CenteredImageSpan)LiveHelper.getUserBadgeSpan(context,user.level,anchorLevel,user.getManageType(), true);
		
		imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), holder.avatarView, LiveHelper.imageOptions);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// The nine placeholder characters are fully covered by four image spans over [0,2), [2,5),
		// [5,7) and [7,9), so the letters themselves are replaced by badges.
		SpannableString levelText = new SpannableString("fhvipgdmg");
		// When the sender's name matches the host's, the row shows the richer, anchor tag, host
		// anchor-level and vip badges. Otherwise it shows the richer, vip, guard and fan badges.
		if (user.getName().equals(hoster.name)){
			levelText.setSpan(holder.richerSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			levelText.setSpan(new CenteredImageSpan(context, R.drawable.user_level_anchor),2,2+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			levelText.setSpan(new CenteredImageSpan(context, LiveHelper.getZbResId(hoster.anchorLevel)),5,5+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			levelText.setSpan(holder.vipSpan ,7,7+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			levelText.setSpan(holder.richerSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			levelText.setSpan(holder.vipSpan,2,2+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			levelText.setSpan(holder.guardSpan ,5,5+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			levelText.setSpan(holder.fanSpan,7,7+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		ssb.append(levelText);
		// The nickname starts right after the 9-character badge text, so start is 9.
		int start = ssb.length();
		String name = user.getNickName();
		// Leading spaces are skipped only for the length check and the cut. For example, "
		// abcdefgh" gives startIndex 2 and a trimmed length of 8 (more than 6), so "abcde..." is
		// shown. Names of 6 characters or fewer after trimming are appended unchanged, leading
		// spaces included.
		int startIndex = LiveHelper.countLeadingSpaces(name);
		String name1 = name.substring(startIndex);
		if (name1.length() > 6){
			name = name.substring(startIndex,startIndex+5) + "...";
			ssb.append(name);
		}else{
			ssb.append(name);
		}		
		ChatUserClickListener listener = new ChatUserClickListener(this, user);
		// The span's range is fixed before "送" is appended, so only the name part responds to
		// clicks.
		com.ajra.multiactiontextview.b.a(createClickableSpan(ssb, start, ssb.length(), listener));		
		ssb.append("送");
		
		com.ajra.multiactiontextview.b.a(holder.nameView, ssb, Color.parseColor("#845E94"));
		
		// Charm messages are forced to config "meilixing" with count 1. This changes the ChatInfo
		// stored in items, so the change persists on later binds.
		if ("charm".equals(type) || "myCharm".equals(type)) {
			info.setConfigName("meilixing");
			info.setGiftCount(1);
		}
		
		loadGiftImage(holder,info.getConfigName());	
		holder.countView.setText("×" + info.getGiftCount());
		
		return convertView;
	}

}
