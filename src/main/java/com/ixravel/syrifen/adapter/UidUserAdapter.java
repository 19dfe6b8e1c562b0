/*
 * Binds UserModel entries to user_list_item rows that show an avatar, a live or video tag, a
 * nickname and a "UID:" line. getView inflates a row once and keeps its views in a UidViewHolder
 * tag. It resets each view on every call, so recycled rows never keep another user's state.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class UidUserAdapter extends BaseAdapter {
	private Context context;
	private List<UserModel> users;

	public UidUserAdapter(Context context, List<UserModel> users) {
		super();
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		// Null for every position; items are read from users by index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UidViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new UidViewHolder(this);
			// Passing a new LinearLayout as root attaches the item to it, so the returned row is
			// that wrapper, not the item layout itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item, new LinearLayout(context));
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
			viewHolder.liveTag = (TextView) convertView.findViewById(R.id.user_is_live);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.uidText = (TextView) convertView.findViewById(R.id.user_extra);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UidViewHolder) convertView.getTag();
		}

		UserModel user = users.get(position);
		String avatar = user.getAvatar();
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(avatar), viewHolder.avatar, LiveHelper.imageOptions);
		final String room_id = user.getRoomId();
		
		// A liveStatus of 1 wins. isOpenVideo of 1 is checked only when the user is not live, and
		// with neither the tag is GONE.
		if (user.getLiveStatus() == 1) {
			viewHolder.liveTag.setVisibility(View.VISIBLE);
			viewHolder.liveTag.setBackgroundResource(R.drawable.room_is_live);
			viewHolder.liveTag.setText("直播");
		} else if (user.getIsOpenVideo() == 1) {
			viewHolder.liveTag.setVisibility(View.VISIBLE);
			viewHolder.liveTag.setBackgroundResource(R.drawable.video_icon);
			// Cleared because a recycled row may still carry the live label text.
			viewHolder.liveTag.setText("");
		} else {
			viewHolder.liveTag.setVisibility(View.GONE);
		}
		final String name = user.getNickName();
		viewHolder.nameView.setText(name);
		final String uid = user.getUid();
		viewHolder.uidText.setVisibility(View.VISIBLE);
		// For example, a uid of 1024 is shown as "UID:1024".
		viewHolder.uidText.setText("UID:" + uid);
		return convertView;
	}
	
}
