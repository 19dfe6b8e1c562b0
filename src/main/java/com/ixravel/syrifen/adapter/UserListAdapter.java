/*
 * Binds UserModel entries to user_list_item rows, setting only the avatar and the nickname.
 * getView inflates a row once and caches its views in a UserListViewHolder tag, then reuses that
 * row on later calls.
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

public class UserListAdapter extends BaseAdapter {
	private Context context;
	private List<UserModel> users;

	public UserListAdapter(Context context, List<UserModel> users) {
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
		// Null for every position; rows are read from users by index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserListViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new UserListViewHolder(this);
			// A new LinearLayout root makes inflate attach the item to it and return that wrapper,
			// which the list then uses as the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item, new LinearLayout(context));
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
			viewHolder.liveTag = (TextView) convertView.findViewById(R.id.user_is_live);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			// The live tag and extra text are looked up and cached here, but getView leaves them
			// as the layout defines them.
			viewHolder.extraText = (TextView) convertView.findViewById(R.id.user_extra);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserListViewHolder) convertView.getTag();
		}

		final UserModel user = users.get(position);
		String avatar = user.getAvatar();
		// The avatar value goes through LiveHelper.getFullUrl before ImageLoader loads it into the
		// cached view with LiveHelper.imageOptions.
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(avatar), viewHolder.avatar, LiveHelper.imageOptions);
		final String name = user.getNickName();
		viewHolder.nameView.setText(name);
		return convertView;
	}
	
}
