/*
 * Fills user rows showing an avatar, a name colored by VIP level and a row of badges, for at most
 * maxCount users. setUsers copies the list and redraws, and getView reuses rows through an
 * AdminUserHolder tag and rebuilds their badges from role, anchor status, level and VIP level.
 * setFamilyLeaderIcon must be called before family leaders are drawn.
 */
package com.ixravel.syrifen.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.ArrayList;

public class AdminUserAdapter extends BaseAdapter {

	/**
	 * Null until setUsers gets a non-null list, so getCount and getView need that call first.
	 */
	ArrayList<AdminUser> users;
	public int maxCount;

	LayoutInflater inflater;

	public AdminUserAdapter(LayoutInflater inf, int max) {
		inflater = inf;
		maxCount = max;
	}

	Drawable familyLeaderIcon;

	/**
	 * Inflates a whole item layout just for its icon view, so each badge gets a fresh ImageView.
	 */
	private ImageView createIconView() {
		View basic = inflater.inflate(R.layout.fragment_live_item, null);

		ImageView iv = (ImageView) basic.findViewById(R.id.chat_iconIv);
		return iv;
	}

	public void setFamilyLeaderIcon(Drawable d) {
		familyLeaderIcon = d;
	}

	public void setUsers(ArrayList<AdminUser> src) {
		if (src != null) {
			// This is a shallow clone, so later changes to the caller's list are not seen here,
			// and a null argument keeps the old list.
			users = (ArrayList<AdminUser>) src.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Caps the row count at maxCount: 5 with 8 users gives 5 rows, and 10 with 3 users gives
		// 3.
		return maxCount > users.size() ? users.size() : maxCount;

	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdminUserHolder holder = new AdminUserHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_user_item, null);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.lui_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.lui_name);
			holder.badgeRow = (LinearLayout) convertView
					.findViewById(R.id.lui_mbadge_row);
			convertView.setTag(holder);
		} else {
			holder = (AdminUserHolder) convertView.getTag();
		}
		ChatUser user = users.get(position).user;
		ImageLoader.getInstance().displayImage(
				LiveHelper.getFullUrl(user.getAvatar()), holder.avatarView,
				LiveHelper.imageOptions);
		holder.nameView.setText(user.getName());
		if (user.getVipLevel() == 0) {
			holder.nameView.setTextColor(Color.parseColor("#a8a8a8"));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#e92d6f"));
		}

		// A reused row still holds the previous user's badges.
		holder.badgeRow.removeAllViews();
		// manageType 1 wins over the family-leader flag, so a user with both gets only the admin
		// icon.
		if (user.getManageType() == 1) {
			// 管理员
			ImageView iv = createIconView();
			iv.setImageResource(R.drawable.ic_admin_small);
			holder.badgeRow.addView(iv);
		} else if (user.isFamilyLeader == 1) { // 家族长
			ImageView iv = createIconView();
			iv.setImageDrawable(familyLeaderIcon);
			holder.badgeRow.addView(iv);
		}
		// Anchors get the anchor badge, the anchor-level badge and, if getVipBadgeResId is
		// positive, the VIP badge, and they skip the level and richer-level badges below.
		if (user.isAnchor()) {
			// 主播标识
			ImageView iv = createIconView();
			iv.setImageResource(R.drawable.icon_zhubo);
			holder.badgeRow.addView(iv);

			ImageView levelIv = createIconView();
			levelIv.setImageResource(LiveHelper.getZbResId(user
					.getAnchorLevel()));
			holder.badgeRow.addView(levelIv);

			if (LiveHelper.getVipBadgeResId(user.getVipLevel()) > 0) {
				iv = createIconView();
				iv.setImageResource(LiveHelper.getVipBadgeResId(user
						.getVipLevel()));
				holder.badgeRow.addView(iv);
			}
		} else {
			// Only users with no role badge get a level icon, and only for level 2 or 3.
			if (user.getManageType() != 1 && user.isFamilyLeader != 1) {
				// 用户等级
				ImageView iv = createIconView();
				switch (users.get(position).level) {
				case 2:
					iv.setImageResource(R.drawable.ic_level_2);
					holder.badgeRow.addView(iv);
					break;
				case 3:
					iv.setImageResource(R.drawable.ic_level_3);
					holder.badgeRow.addView(iv);
					break;
				}
			}
			// vip标识
			if (LiveHelper.getVipBadgeResId(user.getVipLevel()) > 0) {
				ImageView iv = createIconView();
				iv.setImageResource(LiveHelper.getVipBadgeResId(user
						.getVipLevel()));
				holder.badgeRow.addView(iv);
			}
			// level标识
			ImageView iv = createIconView();
			// The icon is looked up by the richer level as a string.
			iv.setImageResource(LiveHelper.getFhResId(user.getRicherLevel()
					+ ""));
			holder.badgeRow.addView(iv);

		}

		return convertView;
	}
}
