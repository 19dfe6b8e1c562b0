/*
 * Renders a live room's chat list rows as single styled lines of text. getView picks a template
 * from each entry's ChatDataType, then joins icon spans, badge and car images, clickable names and
 * message text into one SpannableStringBuilder. Room context (current user, host, room id) comes
 * from setData, and the token from setToken. These fields are read while icons are built and when
 * a name is tapped to open a UserWindowDialog. Remote images first append a fixed-size
 * placeholder, later replace that one character with the downloaded bitmap, then call
 * notifyDataSetChanged.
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
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ajra.multiactiontextview.InputObject;
import com.ajra.multiactiontextview.MultiActionTextView;
import com.ajra.multiactiontextview.MultiActionTextviewClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.dialog.UserWindowDialog;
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
import com.ixravel.syrifen.tools.EmoticonSpans;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.type.ChatDataType;

import java.util.Calendar;
import java.util.List;

public class PhoneLiveChatAdapter extends BaseAdapter{

	LayoutInflater inflater;
	Context context;
	/**
	 * The backing list is held by reference, not copied, so getCount and getView read it directly
	 * and changes made elsewhere appear on the next notifyDataSetChanged.
	 */
	List<ChatListDataBean> chatList;

	/**
	 * Placeholder drawables shown until badge and car images finish loading; their intrinsic
	 * sizes, stored below, are reused as the bounds of the loaded bitmaps so the replacement takes
	 * the same footprint.
	 */
	Drawable car_bg;
	Drawable badge_bg;
	int carWidth;
	int carHeight;
	int badgeWidth;
	int	badgeHeight;
	/**
	 * Passed to UserWindowDialog on name taps; it stays null until setToken is called.
	 */
	private String token;

	public PhoneLiveChatAdapter(List<ChatListDataBean> chatList, Context context) {
		super();
		this.chatList = chatList;
		this.context = context;
		init();
	}

	/**
	 * Loads both placeholder drawables once and fixes their bounds to their intrinsic size, so
	 * spans built from them get a fixed size.
	 */
	private void init(){
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		car_bg=context.getResources().getDrawable(R.drawable.mall_car_bg);
		carHeight=car_bg.getIntrinsicHeight();
		carWidth=car_bg.getIntrinsicWidth();
		car_bg.setBounds(0, 0, carWidth, carHeight);
		badge_bg=context.getResources().getDrawable(R.drawable.badge_bg);
		badgeHeight=badge_bg.getIntrinsicHeight();
		badgeWidth=badge_bg.getIntrinsicWidth();
		badge_bg.setBounds(0, 0, badgeWidth, badgeHeight);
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
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
	
	/**
	 * Minimum gap in milliseconds between two dialog openings from the same listener instance.
	 */
	public static final int MIN_CLICK_DELAY_TIME=2000;
	/**
	 * A new instance is made for each clickable name every time a row is built, so the throttle
	 * only covers repeat taps on that span within one binding; e.g. taps at t, t+1500 and t+2500
	 * open a dialog on the first and third only.
	 */
	class MyMultiActionClickListener implements MultiActionTextviewClickListener{
		
		private long lastClickTime=0;
		String uid;
		public MyMultiActionClickListener(String uid){
			this.uid=uid;
		}
		@Override
		public void onTextClick(InputObject inputObject) {
			long currentTime=Calendar.getInstance().getTimeInMillis();
			if (currentTime-lastClickTime>MIN_CLICK_DELAY_TIME) {
				lastClickTime=currentTime;
				// Reads mCurrentUser, mCurrentHoster, roomId and token at tap time, so values
				// passed to setData or setToken after the row was built are still used.
				UserWindowDialog uDialog=new UserWindowDialog(context,mCurrentUser,mCurrentHoster,uid,roomId,token);
				uDialog.show();
			}
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its TextView; recycled rows reuse the holder stored
		// in the view's tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.phone_live_chatlist_item, null, false);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_chat_content);;
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		ChatListDataBean chatBean=chatList.get(position);
		// A fresh builder on every call; image callbacks started below keep a reference to this
		// builder and to the start index they captured.
		SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
		// Each case casts getData to the payload class for its type, so an entry whose type and
		// data disagree throws ClassCastException.
		switch (chatBean.getType()) {
		case onChatMsg:
			ChatInfoBean chatInfoBean=(ChatInfoBean) chatBean.getData();
			ChatUser user=chatInfoBean.getUserdata();
			// The line starts with the icon strip, badges, platform icon, then the clickable name;
			// the other cases repeat this order.
			stringBuilder.append(addIcons(user,true));
			loadBadgeIcon(user.getBadge(),stringBuilder,true);
			addPhoneBadge(user.getPlatform(), stringBuilder);
			
			addNameClick(stringBuilder, user);

			ChatDataBean chatDataBean=chatInfoBean.getChatdata();
			// Only a message aimed at another user adds the target's icons and a second clickable
			// name, which opens the dialog for the target's uid rather than the sender's.
			if (chatDataBean.getUserdata() != null) {
				stringBuilder.append("对");
				ToUser toUser=chatDataBean.getUserdata();
				stringBuilder.append(addIcons(toUser));
				
				loadBadgeIcon(toUser.badge,stringBuilder,true);
				//添加手机活跃勋章
				addPhoneBadge(toUser.platform, stringBuilder);
				
				int start=stringBuilder.length();
				stringBuilder.append(toUser.nickName);
				MultiActionTextView.addActionOnTextViewWithoutLink(addClick(stringBuilder, start, stringBuilder.length(), 
						new MyMultiActionClickListener(toUser.uid)));
				stringBuilder.append("说");
			}
			stringBuilder.append("：");
			// Text is filtered before emoticon spans are built, so emoticon codes are matched on
			// the filtered text.
			String content = LiveHelper.filterSensitiveWords(
					context, chatDataBean.getInfo());
			stringBuilder.append(EmoticonSpans.buildEmoticonText(context, content));
			// Applies the finished builder to the TextView along with the click ranges registered
			// above; every case passes the same color.
			MultiActionTextView.setSpannableText(holder.tv_content, stringBuilder,
					Color.parseColor("#D7891F"));
			break;
			
		case onEnter:
			ChatUser user2=(ChatUser) chatBean.getData();
			stringBuilder.append("欢迎");
			// Only guard levels 3 and 1 add a title word; any other level adds nothing.
			switch (user2.getGuardLevel()) {
			case 3:
				stringBuilder.append("尊贵的");
				break;
			case 1:
				stringBuilder.append("高贵的");
				break;
			}
			// A user with car info gets the horizontal icon layout (vertical false), no platform
			// icon, and the car image after the name.
			if (user2.getCarInfo() != null) {
				stringBuilder.append(addIcons(user2,false));
				loadBadgeIcon(user2.getBadge(),stringBuilder,false);
				addNameClick(stringBuilder, user2);
				stringBuilder.append("开着");
				addCarIcon(user2.getCarInfo().configName,stringBuilder);
			}else{
				stringBuilder.append(addIcons(user2,true));
				loadBadgeIcon(user2.getBadge(),stringBuilder,true);
				addPhoneBadge(user2.getPlatform(), stringBuilder);
				
				addNameClick(stringBuilder, user2);
			}
			stringBuilder.append("进入房间");
			MultiActionTextView.setSpannableText(holder.tv_content, stringBuilder,
					Color.parseColor("#D7891F"));
			break;
			
		case onGiftMsg:
			Gift gift=(Gift) chatBean.getData();
			ChatUser user3=gift.getOper_userdata();
			
			stringBuilder.append(addIcons(user3,true));
			loadBadgeIcon(user3.getBadge(),stringBuilder,true);
			
			//添加手机活跃勋章
			addPhoneBadge(user3.getPlatform(), stringBuilder);
			
			addNameClick(stringBuilder, user3);
			
			stringBuilder.append("：");
			StringBuilder builder=new StringBuilder();
			builder.append("我送了");
			builder.append(gift.getGiftCount() + "");
			String name=gift.getName();
			// The measure word depends on the gift name's last character; e.g. a count of 3 yields
			// the prefix, 3, the chosen measure word, then the name.
			if(name.endsWith("花")){
				builder.append("朵");
			}else{
				builder.append("个");
			}
			builder.append(name);
			// Html.fromHtml turns the font tag into a color span over the gift sentence only.
			stringBuilder.append(Html.fromHtml("<font color='#C36573'>" + builder.toString() + "</font>"));

			MultiActionTextView.setSpannableText(holder.tv_content, stringBuilder,
					Color.parseColor("#D7891F"));
			
			break;
		case onFreeGift:
			OnlineGift onlineGift=(OnlineGift) chatBean.getData();
			ChatUser user4=onlineGift.getUserdata();
			
			stringBuilder.append(addIcons(user4,true));
			loadBadgeIcon(user4.getBadge(),stringBuilder,true);
			//添加手机活跃勋章
			addPhoneBadge(user4.getPlatform(), stringBuilder);
			
			addNameClick(stringBuilder, user4);
			
			stringBuilder.append("：");
			CharSequence charSequence = Html.fromHtml("<font color='#C36573'>" + "我送了一颗魅力星" + "</font>");
			stringBuilder.append(charSequence);

			MultiActionTextView.setSpannableText(holder.tv_content, stringBuilder,
					Color.parseColor("#D7891F"));
			break;
		case onManageAction:
			ManageActionBean manageAction=(ManageActionBean) chatBean.getData();
			ChatUser user5=manageAction.getUser();
			
			stringBuilder.append(addIcons(user5,true));
			loadBadgeIcon(user5.getBadge(),stringBuilder,true);
			//添加手机活跃勋章
			addPhoneBadge(user5.getPlatform(), stringBuilder);
			
			addNameClick(stringBuilder, user5);
			stringBuilder.append("被");
			ChatUser manager=manageAction.getManager();
			// Label precedence is manageType 1, then a manager whose id matches the current host,
			// then level 2; anything else adds no label. mCurrentHoster is read here without a
			// null check, so setData must run before such a row is shown.
			if (manager.getManageType()==1) {
				stringBuilder.append("超管");
			}else if (manager.getUserId().equals(mCurrentHoster.userId)) {
				stringBuilder.append("主播");
			}else if (manager.level==2) {
				stringBuilder.append("管理员");
			}
			
			stringBuilder.append(addIcons(manager,true));
			loadBadgeIcon(manager.getBadge(),stringBuilder,true);
			//添加手机活跃勋章
			addPhoneBadge(manager.getPlatform(), stringBuilder);
			
			addNameClick(stringBuilder, manager);
			// An action type that matches none of the cases appends nothing after the manager's
			// name.
			switch (manageAction.getActionType()) {
			case "unForbid"://恢复发言
				stringBuilder.append("恢复发言");
				break;
			case "forbidTalk"://禁止发言
				stringBuilder.append("禁止发言");
				break;
			case "userKick"://踢出房间
				stringBuilder.append("踢出房间");
				break;
			case "setAdmin":
				stringBuilder.append("提升为本房间");
				// The role word follows the promoted user's level, 2 or 3; any other level leaves
				// the phrase with no role.
				switch (user5.level) {
				case 2:
					stringBuilder.append("管理员");
					break;
				case 3:
					stringBuilder.append("临时管理员");
					break;
				}
				break;
			}
			MultiActionTextView.setSpannableText(holder.tv_content, stringBuilder,
					Color.parseColor("#D7891F"));
			break;
		case onRicherLevelUp:
			stringBuilder.append("恭喜");
			ChatUser user6=(ChatUser) chatBean.getData();
			// Overwrites the richer level with the old one so the icon strip shows the level
			// before the upgrade, while the new level is drawn as its own span below. The entry
			// itself is changed, so later rebinds give the same result.
			user6.setRicherLevel(user6.getOldLevel());
			
			stringBuilder.append(addIcons(user6,true));
			loadBadgeIcon(user6.getBadge(),stringBuilder,true);
			//添加手机活跃勋章
			addPhoneBadge(user6.getPlatform(), stringBuilder);
			
			addNameClick(stringBuilder, user6);
			stringBuilder.append("富豪等级提升至");
			
			// The span covers the whole 3-character placeholder (0 to 3), so only the image shows.
			SpannableString newString=new SpannableString("new");
			newString.setSpan(getFhImageSpan(context, user6.getNewLevel(),true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(newString);
			MultiActionTextView.setSpannableText(holder.tv_content, stringBuilder,
					Color.parseColor("#D7891F"));
			
			break;
		}
		return convertView;
	}

	/**
	 * Builds the icon strip as one placeholder string with one image span per slot. The current
	 * host gets group, family, host marker, anchor level and VIP over 11 characters; everyone else
	 * gets richer level, group, VIP, guard, family and management over 13. The span ranges tile
	 * the whole placeholder, so changing a slot means changing the string length as well. Before
	 * setData, mCurrentHoster is null and every user takes the second layout.
	 */
	private SpannableString addIcons(ChatUser chatUser,boolean vertical){
		CenteredImageSpan vipImagspan=getVipImageSpan(context, chatUser.getVipLevel(),vertical);
		CenteredImageSpan fmImagespan=getFamilySpan(chatUser.isFamilyLeader,true);
		CenteredImageSpan groupImgspan=new CenteredImageSpan(LiveHelper.getGroupBadge(context, chatUser.getGroup()),vertical);
		SpannableString spannableString;
		if (mCurrentHoster!=null&&mCurrentHoster.userId.equals(chatUser.getUserId())) {
			CenteredImageSpan anchorLevelSpan=new CenteredImageSpan(context,  
					LiveHelper.getZbResId(mCurrentHoster.anchorLevel),vertical);
			spannableString=new SpannableString("gpfmhtalvip");
			spannableString.setSpan(groupImgspan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(fmImagespan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new CenteredImageSpan(context,R.drawable.host,vertical), 4, 6,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(anchorLevelSpan, 6, 8,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(vipImagspan, 8, 11,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		}else{
			CenteredImageSpan fhImagspan=getFhImageSpan(context, chatUser.getRicherLevel(),vertical);
			CenteredImageSpan guardImagspan=getGuardImageSpan(context, chatUser.getGuardLevel(),vertical);
			CenteredImageSpan mgImagespan=getManageSpan(context, chatUser.getManageType(), chatUser.level,vertical);
			spannableString=new SpannableString("fhgpvipgdfmmg");
			spannableString.setSpan(fhImagspan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(groupImgspan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(vipImagspan, 4, 7,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(guardImagspan, 7, 9,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(fmImagespan, 9, 11,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(mgImagespan, 11, 13,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		}

		return spannableString;
	}
	
	/**
	 * Same slot layout as the ChatUser overload but always vertical; in the host branch the anchor
	 * level and host spans use the constructor without the vertical flag, and the richer-level
	 * slot is fed from vgroupid.
	 */
	private SpannableString addIcons(ToUser toUser){
		CenteredImageSpan vipImagspan=getVipImageSpan(context, toUser.vip,true);
		CenteredImageSpan fmImagespan=getFamilySpan(toUser.isFamilyLeader,true);
		CenteredImageSpan groupImgspan=new CenteredImageSpan(LiveHelper.getGroupBadge(context, toUser.group),true);
		
		SpannableString spannableString;
		if (mCurrentHoster!=null&&mCurrentHoster.userId.equals(toUser.uid)) {
			CenteredImageSpan anchorLevelSpan=new CenteredImageSpan(context,  
					LiveHelper.getZbResId(mCurrentHoster.anchorLevel));
			spannableString=new SpannableString("gpfmhtalvip");
			spannableString.setSpan(groupImgspan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(fmImagespan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new CenteredImageSpan(context,R.drawable.host), 4, 6,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(anchorLevelSpan, 6, 8,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(vipImagspan, 8, 11,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		}else{
			CenteredImageSpan fhImagspan=getFhImageSpan(context, toUser.vgroupid,true);
			CenteredImageSpan guardImagspan=getGuardImageSpan(context, toUser.guard,true);
			CenteredImageSpan mgImagespan=getManageSpan(context, toUser.manageType, toUser.level,true);
			spannableString=new SpannableString("fhgpvipgdfmmg");
			spannableString.setSpan(fhImagspan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(groupImgspan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(vipImagspan, 4, 7,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(guardImagspan, 7, 9,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(fmImagespan, 9, 11,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			spannableString.setSpan(mgImagespan, 11, 13,  
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		}
		return spannableString;
	}

	private RoomHoster mCurrentHoster;
	private ChatUser mCurrentUser;
	private String roomId;

	/**
	 * Supplies the room context read by both addIcons overloads, the manage-action case and the
	 * tap dialog; call it before binding rows that depend on the host.
	 */
	public void setData(ChatUser mCurrentUser,RoomHoster mCurrentHoster, String roomId) {
		this.mCurrentUser = mCurrentUser;
		this.mCurrentHoster = mCurrentHoster;
		this.roomId = roomId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Level 0 yields a span with no drawable; any other level looks up the resource named by
	 * prefix plus level, e.g. level 5 looks up fh5.
	 */
	private CenteredImageSpan getFhImageSpan(Context context,int richLevel,boolean vertical){
		if (richLevel==0) {
			return new CenteredImageSpan(context, null,vertical);
		}else{
			return new CenteredImageSpan(context,  
					LiveHelper.getDrawableResId("fh"+richLevel),vertical);
		}

	}

	/**
	 * Same rule as the richer level: 0 gives an empty slot, e.g. level 2 looks up vip2.
	 */
	private CenteredImageSpan getVipImageSpan(Context context,int vipLevel,boolean vertical){
		if (vipLevel==0) {
			return new CenteredImageSpan(context, null,vertical);
		}else{
			return new CenteredImageSpan(context,  
					LiveHelper.getDrawableResId("vip"+vipLevel),vertical);
		}
	}

	/**
	 * Same rule: 0 gives an empty slot, e.g. level 3 looks up guard3.
	 */
	private CenteredImageSpan getGuardImageSpan(Context context,int guardLevel,boolean vertical){
		if (guardLevel==0) {
			return new CenteredImageSpan(context, null,vertical);
		}else{
			return new CenteredImageSpan(context,  
					LiveHelper.getDrawableResId("guard"+guardLevel),vertical);
		}
	}

	private Drawable familyDrawable;
	private CenteredImageSpan getFamilySpan(int isFamilyLeader,boolean vertical){

		// The family icon appears only when isFamilyLeader is exactly 1 and familyDrawable is set;
		// otherwise an empty span still fills the slot so the placeholder layout holds.
		if (isFamilyLeader==1&&familyDrawable!=null) {
			return new CenteredImageSpan(familyDrawable,vertical);
		}else{
			return new CenteredImageSpan(context, null);
		}
	}

	private CenteredImageSpan getManageSpan(Context context,int manageType,
			int level,boolean vertical){
		// manageType 1 takes priority over level; otherwise a level of 2 or more picks admin plus
		// level, e.g. level 3 gives admin3; below 2 the slot is empty.
		if (manageType==1) {
			return new CenteredImageSpan(context,  
					LiveHelper.getDrawableResId("chaoguan"),vertical);
		}else if (level>=2) {
			return new CenteredImageSpan(context,  
					LiveHelper.getDrawableResId("admin"+level),vertical);
		}else {  
			return new CenteredImageSpan(context, null);  
		} 
	}

	class ViewHolder{
		public TextView tv_content;
	}

	/**
	 * Appends one placeholder character per badge, each drawn with badge_bg, and starts one image
	 * load for each; a null or empty list appends nothing.
	 */
	private void loadBadgeIcon(List<Badge> badge,final SpannableStringBuilder stringBuilder,final boolean vertical){
		if (badge==null||badge.size()<=0) {
			return;
		}
		for (Badge bd:badge) {
			String url=new StringBuilder().append(NetWorkInfo.small_item_config_url)
					.append(bd.configName).append(".png").toString();
			final SpannableString badgeString=new SpannableString("b");
			// Captured before the append so the callback replaces exactly this badge's character;
			// e.g. after a 13-character icon strip, two badges sit at indexes 13 and 14.
			final int start=stringBuilder.length();

			CenteredImageSpan badgeSpan=new CenteredImageSpan(badge_bg);
			badgeString.setSpan(badgeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(badgeString);
			ImageLoader.getInstance().loadImage(url,ImageOptions.defaultOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					SpannableString badgeString=new SpannableString("b");

					// The bitmap is drawn at the placeholder's size, badgeWidth by badgeHeight,
					// whatever its own dimensions.
					Drawable d=new BitmapDrawable(loadedImage);
					//防止文本的重绘
					d.setCallback(null);
					d.setBounds(0, 0, badgeWidth, badgeHeight);
					ImageSpan carImagspan=new CenteredImageSpan(d,vertical);
					badgeString.setSpan(carImagspan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Replacing one character with one character keeps every later index, click
					// ranges included, in place; notifyDataSetChanged then asks the list to
					// refresh.
					stringBuilder.replace(start, start+1, badgeString);
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Uses the same placeholder-then-replace scheme as loadBadgeIcon for a single car image,
	 * always laid out horizontally and sized to carWidth by carHeight.
	 */
	private void addCarIcon(String carConfigName,final SpannableStringBuilder stringBuilder){
		String url=new StringBuilder().append(NetWorkInfo.car_icon_url)
				.append(carConfigName).append(".png").toString();

		final SpannableString carString=new SpannableString("c");

		final int start=stringBuilder.length();
		CenteredImageSpan carImagspan=new CenteredImageSpan(car_bg,false);
		carString.setSpan(carImagspan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(carString);
		ImageLoader.getInstance().loadImage(url,ImageOptions.defaultOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				SpannableString carString=new SpannableString("c");

				Drawable d=new BitmapDrawable(loadedImage);
				//防止文本的重绘
				d.setCallback(null);
				d.setBounds(0, 0, carWidth, carHeight);
				ImageSpan carImagspan=new CenteredImageSpan(d,false);
				carString.setSpan(carImagspan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				stringBuilder.replace(start, start+1, carString);
				notifyDataSetChanged();
			}
		});
	}

	private void addPhoneBadge(String name,SpannableStringBuilder stringBuilder){
		// Exact, case-sensitive match on android or ios; because equals is called on the literal,
		// a null platform simply adds nothing.
		if ("android".equals(name)||"ios".equals(name)) {
			SpannableString newString=new SpannableString("plat");
			// One icon span covers the whole 4-character placeholder.
			newString.setSpan(new CenteredImageSpan(context, R.drawable.shouji), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(newString);
		}
	}

	/**
	 * Shows the name, or the nickname when the name is empty; the range covering whichever was
	 * appended becomes clickable and opens the dialog for that user id.
	 */
	private void addNameClick(SpannableStringBuilder stringBuilder,ChatUser user){
		int start=stringBuilder.length();
		if (!TextUtils.isEmpty(user.getName())) {
			stringBuilder.append(user.getName());
		}else {
			stringBuilder.append(user.getNickName()+"");
		}
		

		MultiActionTextView.addActionOnTextViewWithoutLink(addClick(stringBuilder, start, stringBuilder.length(), 
				new MyMultiActionClickListener(user.getUserId())));
	}

	/**
	 * Packages a [start, end) range of the builder with its listener; this only describes the tap
	 * target, and registration happens through addActionOnTextViewWithoutLink.
	 */
	private InputObject addClick(SpannableStringBuilder string,int start,int end,MyMultiActionClickListener listener){
		InputObject Click=new InputObject();
		Click.setStartSpan(start);
		Click.setEndSpan(end);
		Click.setStringBuilder(string);

		Click.setMultiActionTextviewClickListener(listener);

		return Click;
	}
}
