/*
 * Fills a ranking list of at most 13 rows from UserModel entries, with the layout chosen by
 * rankType. Type 3 shows a logo, name and short name. Other types show an avatar, nickname and
 * level icon, and type 0 also shows a detail line with a champion title or the income gap to the
 * row above. updateData swaps list, type and period together and then refreshes the list.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RankAdapter extends BaseAdapter {

	List<UserModel> users;
	int rankType;
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	private String period;
	/**
	 * One decimal place, used for gaps expressed in units of 10000.
	 */
	DecimalFormat incomeFormat = new DecimalFormat("0.0");

	public RankAdapter(List<UserModel> users, int type, Context context, String period) {
		this.users = users;
		this.rankType = type;
		this.context = context;
		this.period = period;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}
	
	public void updateData(List<UserModel> users, int type, String period) {
		this.users = users;
		this.rankType = type;
		this.period = period;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the list at 13 rows: 20 users show 13 rows, 5 users show 5.
		return users.size() <= 13 ? users.size() : 13;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rank_item, null);
			viewHolder = new RankViewHolder();
			viewHolder.rankView = (TextView) convertView.findViewById(R.id.rank_index);
			viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.rank_avatar);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.rank_name);
			viewHolder.levelIconView = (ImageView) convertView.findViewById(R.id.rank_level);
			viewHolder.shortNameView = (TextView) convertView.findViewById(R.id.user_short_name);
			viewHolder.detailView = (TextView) convertView.findViewById(R.id.rank_detail);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (RankViewHolder) convertView.getTag();

		UserModel user = users.get(position);
		// period must be non-null when rankType is 0, because equals is called on it.
		if (rankType == 0) {
			viewHolder.detailView.setVisibility(View.VISIBLE);
			if (position == 0) {
				// Values other than "day" and "week" fall through to the third title.
				if (period.equals("day"))
					viewHolder.detailView.setText("日榜冠军");
				else if (period.equals("week"))
					viewHolder.detailView.setText("周榜冠军");
				else
					viewHolder.detailView.setText("月榜冠军");
			} else {
				// Gap to the row above, assuming the list is sorted with the highest income first;
				// the first row never reaches this branch, so position - 1 is at least 0.
				UserModel lastUser = users.get(position - 1);
				double diff = lastUser.getIncome()
						- users.get(position).getIncome();
				// A gap of 12000 prints as "1.2" followed by the unit; a gap of 999.7 is cast to
				// int and prints "999".
				if(diff>=1000)
					viewHolder.detailView.setText("距前一名：" + incomeFormat.format(diff/10000.0f) + "万");
				else
					viewHolder.detailView.setText("距前一名：" + (int)diff);
			}
		} else
			viewHolder.detailView.setVisibility(View.GONE);
		viewHolder.rankView.setText(String.valueOf(position + 1));
		// Positions 0 to 2 (ranks 1 to 3) get the top colour; the colour is set on every bind
		// because rows are recycled.
		if (position > 2)
			viewHolder.rankView.setTextColor(context.getResources().getColor(
					R.color.rank_index_normal));
		else
			viewHolder.rankView.setTextColor(context.getResources().getColor(
					R.color.rank_index_top));
		if (rankType == 3) {
			viewHolder.shortNameView.setVisibility(View.VISIBLE);
			viewHolder.levelIconView.setVisibility(View.GONE);
			imageLoader.displayImage(
					LiveHelper.getFullUrl(user.getLogo()), viewHolder.avatarView,
					LiveHelper.imageOptions);

			viewHolder.nameView.setText(user.getName());
			viewHolder.shortNameView.setText(user.getShortName());
		} else {
			viewHolder.shortNameView.setVisibility(View.GONE);
			viewHolder.levelIconView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(
					LiveHelper.getFullUrl(user.getAvatar()), viewHolder.avatarView,
					LiveHelper.imageOptions);

			viewHolder.nameView.setText(user.getNickName());
			// Types 0 and 2 show the anchor level icon, and type 1 shows the richer level icon.
			if (rankType == 0 || rankType == 2)
				viewHolder.levelIconView.setImageResource(LiveHelper
						.getZbResId(user.getAnchorLevel()));
			else if (rankType == 1)
				viewHolder.levelIconView.setImageResource(LiveHelper
						.getFhResId(user.getRicherLevel()));
		}

		return convertView;
	}

}
