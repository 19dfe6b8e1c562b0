/*
 * Profile card dialog for a user clicked inside a live room, which must be opened from a
 * PhoneBaseRoomActivity. The constructor hands the clicked uid, the current user, the room host,
 * the room id and the token to an IUserViewImpl. That object then drives the dialog back through
 * the IUserView callbacks to fill in the avatar, badges, follower counts, follow state and header
 * text. Clicks either go to the impl (header tab, follow or unfollow), publish a private-chat
 * request to the room's chat manager, or open the user's personal page.
 */
package com.ixravel.syrifen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PersonalActivity;
import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.entity.Badge;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.RoomHoster;
import com.ixravel.syrifen.entity.ToUser;
import com.ixravel.syrifen.interfaces.IUserView;
import com.ixravel.syrifen.manage.AudienceManage;
import com.ixravel.syrifen.manage.UserInfoManage;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.type.RoomManageType;
import com.syrifen.view.AutoNextLineLinearlayout;
import com.syrifen.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserWindowDialog extends Dialog implements IUserView,
		View.OnClickListener {

	private Context context;
	private TextView title_tab, fans, attention;
	private LinearLayout foot, attention_user, home_page, fansOratt;
	private CircleImageView iv_head;
	private ImageView iv_vip;
	private AutoNextLineLinearlayout level_view;
	private ImageView iv_attention;
	private TextView tv_name;
	/**
	 * Stays null until initViewData receives a non-null user; the speak-to action does nothing but
	 * dismiss while it is null.
	 */
	private ChatUser clickUser = null;

	/**
	 * 当前登录用户
	 */
	private ChatUser currentUser;
	private RoomHoster roomHoster;
	private IUserViewImpl inImpl;
	public UserWindowDialog(Context context, ChatUser currentUser,
			RoomHoster roomHoster, String uid,String roomId,String token) {
		// clickuserId must be set before IUserViewImpl is built because the impl receives it; the
		// views are bound last, in initView.
		super(context, R.style.loading_dialog);
		this.context = context;
		clickuserId = uid;
		System.out.println("clickuserId:" + clickuserId);
		this.currentUser = currentUser;
		this.roomHoster = roomHoster;
		inImpl = new IUserViewImpl(this,clickuserId, this.currentUser, this.roomHoster,roomId,token);
		initView();
	}

	private ProgressBar pb;

	private void initView() {

		setContentView(R.layout.user_window_dialog);
		pb = (ProgressBar) findViewById(R.id.progress);
		fans = (TextView) findViewById(R.id.uwd_fans);
		attention = (TextView) findViewById(R.id.uwd_attention);
		title_tab = (TextView) findViewById(R.id.user_title);
		foot = (LinearLayout) findViewById(R.id.uwd_foot);
		title_tab = (TextView) findViewById(R.id.user_title);
		attention_user = (LinearLayout) findViewById(R.id.view_attention_user);
		home_page = (LinearLayout) findViewById(R.id.view_homepage);
		fansOratt = (LinearLayout) findViewById(R.id.uwd_body_fans);
		level_view = (AutoNextLineLinearlayout) findViewById(R.id.user_level_view);
		iv_head = (CircleImageView) findViewById(R.id.iv_user_img);
		iv_vip = (ImageView) findViewById(R.id.iv_user_vip);
		iv_attention = (ImageView) findViewById(R.id.uwd_img_attention);
		tv_name = (TextView) findViewById(R.id.tv_user_nickname);
		fans = (TextView) findViewById(R.id.uwd_fans);
		attention = (TextView) findViewById(R.id.uwd_attention);
		title_tab.setOnClickListener(this);// A
		findViewById(R.id.view_speak_to).setOnClickListener(this);// B
		findViewById(R.id.view_attention_user).setOnClickListener(this);// D
		findViewById(R.id.view_siliao).setOnClickListener(this);// C
		findViewById(R.id.view_homepage).setOnClickListener(this);// E
	}

	/**
	 * 获取观众管理
	 * 
	 * @return
	 */
	private AudienceManage getAudienceManage() {
		// The cast throws ClassCastException unless the dialog's context is a
		// PhoneBaseRoomActivity.
		return ((AudienceManage) ((PhoneBaseRoomActivity) context).mRoomManage
				.getManageByType(RoomManageType.AUDIENCE));
	}

	/**
	 * The icon URL is the configured base plus the badge name plus ".png", so a badge named "abc"
	 * loads from base + "abc.png". The image is filled in later by ImageLoader.
	 */
	private View loadBadgeIcon(String configName) {
		String url = new StringBuilder(String.valueOf(NetWorkInfo.small_item_config_url))
				.append(configName).append(".png").toString();
		ImageView iv_anchor = new ImageView(this.getContext());
		ImageLoader.getInstance().displayImage(url, iv_anchor);
		return iv_anchor;
	}

	/**
	 * For the room host, this returns the host icon and the anchor-level icon. For anyone else,
	 * the guard and management icons are added straight to level_view, so they appear before the
	 * returned views, which initViewData appends. A rich-level icon and one icon per badge are
	 * always returned. The badge list must not be null, or the loop throws.
	 */
	private List<View> createBadge(ChatUser clickUser) {
		List<View> views = new ArrayList<View>();

		if (roomHoster.userId.equals(clickUser.getUid())) {
			ImageView host_icon = new ImageView(this.getContext());
			host_icon.setImageResource(R.drawable.host);
			views.add(host_icon);

			ImageView iv_anchor = new ImageView(this.getContext());
			iv_anchor.setImageResource(LiveHelper.getZbResId(clickUser
					.getAnchorLevel()));
			views.add(iv_anchor);
		} else {// 不是主播
				// 守护
			ImageView iv_guard = new ImageView(this.getContext());
			iv_guard.setImageResource(LiveHelper.getGuardResId(clickUser
					.getGuardLevel() + ""));

			level_view.addView(iv_guard);
			// 用户管理类型
			ImageView iv_manage = new ImageView(this.getContext());
			// Manage type 1 shows the super-admin icon. Otherwise, a level of 2 or more picks the
			// drawable named "admin" plus the level, so level 3 gives "admin3". Lower levels leave
			// the icon empty, but it is still added.
			if (clickUser.getManageType() == 1) {
				iv_manage.setImageResource(R.drawable.chaoguan);
			} else {
				if (clickUser.level >= 2) {// 管理员等级图标
					iv_manage.setImageResource(LiveHelper.getDrawableResId("admin"
							+ clickUser.level));
				}
			}
			level_view.addView(iv_manage);
		}

		// 富豪等级
		ImageView iv_richer = new ImageView(this.getContext());
		iv_richer.setImageResource(LiveHelper.getFhResId(String
				.valueOf(clickUser.getRicherLevel())));
		views.add(iv_richer);

		List<Badge> badges = clickUser.getBadge();
		for (Badge badge : badges) {
			views.add(loadBadgeIcon(badge.configName));
		}

		return views;
	}

	/**
	 * 自定义私聊对象
	 * 
	 * @param uid
	 * @param clickUser
	 */
	private void setToUserData(String uid, ChatUser clickUser) {
		// The same uid fills both auid and uid. The level is raised to at least 1: a level of 0 or
		// a negative level becomes 1, while 5 stays 5.
		ToUser toUser = new ToUser();
		toUser.auid = uid;
		toUser.uid = uid;
		toUser.avatar = clickUser.getAvatar();
		toUser.guard = clickUser.getGuardLevel();
		if(clickUser.level>1){
			toUser.level=clickUser.level;
		}else{
			toUser.level=1;
		}
		toUser.manageType = clickUser.getManageType();
		toUser.nickName = clickUser.getNickName();
		toUser.vgroupid = clickUser.getRicherLevel();
		toUser.vip = clickUser.getVipLevel();
		toUser.isFamilyLeader = clickUser.isFamilyLeader;
		findToUserBadge(uid, toUser);
	}

	public void findToUserBadge(String id, ToUser toUser) {
	}

	@Override
	public void setFootViewState(int visibility) {
		// This and the following IUserView methods are called by IUserViewImpl to update this
		// dialog's views.
		foot.setVisibility(visibility);
	}

	@Override
	public void setHeadTitle(String state) {
		title_tab.setText(state);
	}

	@Override
	public void setChildFootView(int vis) {
		// The homepage and follow rows are shown or hidden together.
		home_page.setVisibility(vis);
		attention_user.setVisibility(vis);
	}

	@Override
	public void setPopViewState(int state) {
	}

	private String clickuserId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_speak_to:
			System.out.println("clickUser:" + clickUser);
			// A chat request, marked KEY_SILIAO and carrying the ChatUser, is published only when
			// goTologin returns true and the profile has loaded. The dialog is dismissed either
			// way.
			if (UserInfoManage.getInstance().goTologin(context)
					&& clickUser != null) {
				Bundle bundle = new Bundle();
				bundle.putString("KEY_SILIAO", "KEY_SILIAO");
				setToUserData(clickuserId, clickUser);
				bundle.putParcelable("KEY_USERINFO", clickUser);
				((PhoneBaseRoomActivity) context).mRoomManage
						.getManageByType(RoomManageType.CHAT)
						.publishEventData(bundle);
			}
			dismiss();
			break;
		case R.id.user_title:// A
			inImpl.tabClick(getContext(), title_tab);
			break;
		case R.id.view_attention_user:// D
			if (UserInfoManage.getInstance().goTologin(context)) {
				// The enabled state of the follow icon doubles as the follow state. An enabled
				// icon means the user is already followed, so a click unfollows; updateAttente
				// sets this state.
				if (iv_attention.isEnabled()) {
					inImpl.cancelAttention();
				} else {
					inImpl.payAttention();
				}
			} else {
				dismiss();
			}

			break;
		case R.id.view_homepage:// E
			Intent i = new Intent(getContext(), PersonalActivity.class);
			i.putExtra("uid", clickuserId);
			// The "oneself" extra is added only when the profile belongs to the logged-in user.
			// The dialog stays open behind the new activity.
			if (clickuserId.equals(currentUser.getUid())) {
				i.putExtra("oneself", true);
			}
			getContext().startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void initViewData(ChatUser chatUser) {
		// The spinner is hidden even when no user data arrived.
		pb.setVisibility(View.GONE);
		if (chatUser != null) {
			clickUser = chatUser;
			ImageLoader.getInstance().displayImage(
					LiveHelper.getFullUrl(chatUser.getAvatar()), iv_head,
					ImageOptions.defaultOptions);
			tv_name.setText(chatUser.getNickName());
			iv_vip.setImageResource(LiveHelper.getVipBadgeResId(chatUser
					.getRicherLevel()));
			// Appended after any guard and management icons that createBadge already added to
			// level_view.
			level_view.addViews(createBadge(chatUser));
		}
	}

	@Override
	public void fansAnttCount(int fanscount, int focuscount) {
		fans.setText(fanscount + "");
		attention.setText(focuscount + "");
		// The fans and follow panel becomes visible only once the counts have arrived.
		fansOratt.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateAttente(boolean enable) {
		// 更新关注状态
		getAudienceManage().initAttente(clickuserId);
		iv_attention.setEnabled(enable);
	}

	@Override
	public void onPopwindowItemClick(View view) {
		// Popup item clicks are forwarded unchanged to the impl.
		inImpl.onClick(view);
	}

	@Override
	public RoomHoster getRoomHoster() {
		return roomHoster;
	}

}
