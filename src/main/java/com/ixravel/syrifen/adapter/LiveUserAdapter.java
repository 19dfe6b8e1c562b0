/*
 * Binds UserModel entries to rows that show a live or video tag, avatar, VIP badge, a row of level
 * icons, nickname and signature. Each row's rankView gets an ItemRightClickListener for its
 * position, alongside the OnRightItemClickListener set through setListener. removeItem changes the
 * list passed to the constructor and then redraws.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class LiveUserAdapter extends BaseAdapter {
	private Context context;
	private List<UserModel> users;
	private LiveHelper helper;
	private int selectedIndex = 0;
	/**
	 * Stays null until setListener is called.
	 */
	OnRightItemClickListener listener = null;

	public LiveUserAdapter(Context context, List<UserModel> users) {
		super();
		this.context = context;
		this.users = users;
		helper = new LiveHelper();
	}

	// 移除一个item方法
	public void removeItem(int position) {
		// Removes from the caller's own list, so the caller sees the change too. position must be
		// in range, or List.remove throws IndexOutOfBoundsException.
		users.remove(position);
		notifyDataSetChanged();
	}

	public void setListener(OnRightItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {

		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfoHolder infoHolder;
		if (convertView == null) {
			infoHolder = new UserInfoHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_room_user_item, new LinearLayout(context));
			infoHolder.nameView = (TextView) convertView
					.findViewById(R.id.user_is_live);
			infoHolder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.mall_user_avatar);
			infoHolder.iconView = (ImageView) convertView
					.findViewById(R.id.mall_user_badge);
			infoHolder.levelView = (TextView) convertView
					.findViewById(R.id.mall_user_name);
			infoHolder.badgeRow = (LinearLayout) convertView
					.findViewById(R.id.mall_user_badge2);
			infoHolder.countView = (TextView) convertView
					.findViewById(R.id.mall_user_extra);
			infoHolder.rankView = (TextView) convertView
					.findViewById(R.id.mall_user_extra2);
			convertView.setTag(infoHolder);
		} else {
			infoHolder = (UserInfoHolder) convertView.getTag();
		}
		// Attached on every bind so that a recycled row reports its current position, not the one
		// it was first drawn for.
		infoHolder.rankView.setOnClickListener(new ItemRightClickListener(this,
				position));
		UserModel user = users.get(position);
		// Live takes priority over open video: a living user who also has video open still gets
		// the live tag.
		if (user.isLiving()) {
			infoHolder.nameView.setVisibility(View.VISIBLE);
			infoHolder.nameView.setBackgroundResource(R.drawable.room_is_live);
			infoHolder.nameView.setText("直播");
		} else if (user.getIsOpenVideo() == 1) {
			infoHolder.nameView.setVisibility(View.VISIBLE);
			infoHolder.nameView.setBackgroundResource(R.drawable.video_icon);
			// The text is cleared because a recycled row may still hold the live label.
			infoHolder.nameView.setText("");
		} else {
			// GONE rather than INVISIBLE removes the tag's space from the layout for users with
			// neither state.
			infoHolder.nameView.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(
				LiveHelper.getFullUrl(users.get(position).getAvatar()),
				infoHolder.avatarView, LiveHelper.imageOptions);
		infoHolder.iconView.setImageResource(helper.getVipBadgeResId(user
				.getVipLevel()));
		// The badge row is emptied before LiveHelper.addIconViews fills it from the anchor, richer
		// and fans levels. Without this, a recycled row keeps the previous user's icons.
		infoHolder.badgeRow.removeAllViews();
		LiveHelper.addIconViews(context, infoHolder.badgeRow,
				user.getAnchorLevel(), user.getRicherLevel(),
				user.getFansLevel());
		infoHolder.levelView.setText(user.getNickName());
		infoHolder.countView.setText(user.getSignature());
		return convertView;
	}

	/**
	 * Every row reports enabled, so the list treats all rows as clickable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
