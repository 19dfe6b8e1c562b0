/*
 * Shows nearby users in a grid of three per list row. Each row view holds one container and three
 * cell views, reattaches them on every bind, and fills column i from userList at position*3+i. A
 * cell shows the nickname, the avatar, and the distance shortened to meters or kilometers; for
 * live users it also shows a live marker and the audience count. Clicking a cell opens
 * LiveActivity when live status is 1 and PersonalActivity otherwise, passing the uid. Empty
 * trailing cells in the last row are made invisible so the row keeps its three-column spacing.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.PersonalActivity;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

public class NearbyAdapter extends BaseAdapter
{
	LinearLayout.LayoutParams params;
	/**
	 * Fixed pixel height applied to every cell through the layout params built in getView.
	 */
	int height;
	List<LiveUser> userList;
	LayoutInflater inflater;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	Context context;
	int loadCount = 1;

	public NearbyAdapter(Context context, int height, List<LiveUser> userList, ImageLoader imageLoader,
	        DisplayImageOptions options)
	{
		this.context = context;
		this.height = height;
		this.userList = userList;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.options = options;
	}


	@Override
	public int getCount()
	{
		// Rows needed at three users each, rounded up: 7 users give 7/3 = 2 plus 1 for the
		// remainder, so 3 rows; 0 users give 0 rows.
		return userList.size() % 3 == 0 ? userList.size() / 3 : userList.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (null == convertView)
		{
			viewHolder = new ViewHolder();
			// The three cell views are inflated once per row view and kept in the holder, so
			// recycled rows reuse them instead of inflating again.
			convertView = LayoutInflater.from(context).inflate(R.layout.square_item, null);
			viewHolder.layout_broad = (LinearLayout) convertView.findViewById(R.id.layout_broad);
			viewHolder.view1 = inflater.inflate(R.layout.square_item_view, null);
			viewHolder.iv_userImg_1 = (ImageView) viewHolder.view1.findViewById(R.id.iv_userImg);
			viewHolder.tv_seed_1 = (TextView) viewHolder.view1.findViewById(R.id.tv_img_seeding);
			viewHolder.tv_distance_1 = (TextView) viewHolder.view1.findViewById(R.id.tv_distance);
			viewHolder.tv_audience_1 = (TextView) viewHolder.view1.findViewById(R.id.tv_audience);
			viewHolder.tv_userNickName_1 = (TextView) viewHolder.view1.findViewById(R.id.tv_userNickName);
			viewHolder.view2 = inflater.inflate(R.layout.square_item_view, null);
			viewHolder.iv_userImg_2 = (ImageView) viewHolder.view2.findViewById(R.id.iv_userImg);
			viewHolder.tv_seed_2 = (TextView) viewHolder.view2.findViewById(R.id.tv_img_seeding);
			viewHolder.tv_audience_2 = (TextView) viewHolder.view2.findViewById(R.id.tv_audience);
			viewHolder.tv_distance_2 = (TextView) viewHolder.view2.findViewById(R.id.tv_distance);
			viewHolder.tv_userNickName_2 = (TextView) viewHolder.view2.findViewById(R.id.tv_userNickName);
			viewHolder.view3 = inflater.inflate(R.layout.square_item_view, null);
			viewHolder.iv_userImg_3 = (ImageView) viewHolder.view3.findViewById(R.id.iv_userImg);
			viewHolder.tv_seed_3 = (TextView) viewHolder.view3.findViewById(R.id.tv_img_seeding);
			viewHolder.tv_audience_3 = (TextView) viewHolder.view3.findViewById(R.id.tv_audience);
			viewHolder.tv_distance_3 = (TextView) viewHolder.view3.findViewById(R.id.tv_distance);
			viewHolder.tv_userNickName_3 = (TextView) viewHolder.view3.findViewById(R.id.tv_userNickName);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each cell gets weight 1.0 so the three share the width equally, the fixed height, and
		// 6-pixel horizontal margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		        android.view.ViewGroup.LayoutParams.FILL_PARENT, height, 1.0f);
		params.setMargins(6, 0, 6, 0);
		// Removing and re-adding the three cells on every bind resets their order and layout
		// params inside the row container.
		viewHolder.layout_broad.removeAllViews();
		viewHolder.layout_broad.addView(viewHolder.view1);
		viewHolder.view1.setLayoutParams(params);
		viewHolder.layout_broad.addView(viewHolder.view2);
		viewHolder.view2.setLayoutParams(params);
		viewHolder.layout_broad.addView(viewHolder.view3);
		viewHolder.view3.setLayoutParams(params);
		// Distance labels are reset to visible on every bind before the cells are filled.
		viewHolder.tv_distance_1.setVisibility(View.VISIBLE);
		viewHolder.tv_distance_2.setVisibility(View.VISIBLE);
		viewHolder.tv_distance_3.setVisibility(View.VISIBLE);
		for (int i = 0 ; i < 3 ; i++)
		{
			// The index position*3+i picks the user for column i; the check skips columns past the
			// end of the list in the last row.
			if (position * 3 + i < userList.size())
			{
				LiveUser user = userList.get(position * 3 + i);
				// 取距离的整数部分
				int dotIndex = user.getDistance().indexOf(".");
				String distance = dotIndex >= 0 ? user.getDistance().substring(0, dotIndex) : user.getDistance();
				if (distance.length() >= 4)
				{
					distance = distance.substring(0, distance.length() - 3) + "km";
				}
				else
				{
					distance = distance + "m";
				}
				if (i == 0)
				{
					// Live status 1 shows the live marker and audience count and sends clicks to
					// LiveActivity; any other value hides them and sends clicks to
					// PersonalActivity. The listener is replaced on each bind so recycled cells
					// point at their current user.
					if (user.getLiveStatus() == 1)
					{
						viewHolder.tv_seed_1.setVisibility(View.VISIBLE);
						viewHolder.tv_audience_1.setVisibility(View.VISIBLE);
						viewHolder.tv_audience_1.setText(user.getOnlineNum());
						viewHolder.view1.setOnClickListener(new LivingClick(user));
					}
					else
					{
						viewHolder.tv_seed_1.setVisibility(View.GONE);
						viewHolder.tv_audience_1.setVisibility(View.GONE);
						viewHolder.view1.setOnClickListener(new UnLivingClick(user));
					}
					viewHolder.tv_distance_1.setText(distance);
					viewHolder.tv_userNickName_1.setText(user.getNickName());
					imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), viewHolder.iv_userImg_1, options);
				} 
				else if (i == 1)
				{
					// view2 and view3 are made visible again here because a recycled row may have
					// hidden them as empty trailing cells.
					viewHolder.view2.setVisibility(View.VISIBLE);
					if (user.getLiveStatus() == 1)
					{
						viewHolder.tv_seed_2.setVisibility(View.VISIBLE);
						viewHolder.tv_audience_2.setVisibility(View.VISIBLE);
						viewHolder.view2.setOnClickListener(new LivingClick(user));
						viewHolder.tv_audience_2.setText(user.getOnlineNum());
					}
					else
					{
						viewHolder.tv_seed_2.setVisibility(View.GONE);
						viewHolder.tv_audience_2.setVisibility(View.GONE);
						viewHolder.view2.setOnClickListener(new UnLivingClick(user));
					}
					viewHolder.tv_distance_2.setText(distance);
					viewHolder.tv_userNickName_2.setText(user.getNickName());
					imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), viewHolder.iv_userImg_2, options);
				}
				else
				{
					viewHolder.view3.setVisibility(View.VISIBLE);
					if (user.getLiveStatus() == 1)
					{
						viewHolder.tv_seed_3.setVisibility(View.VISIBLE);
						viewHolder.tv_audience_3.setVisibility(View.VISIBLE);
						viewHolder.view3.setOnClickListener(new LivingClick(user));
						viewHolder.tv_audience_3.setText(user.getOnlineNum());
					}
					else
					{
						viewHolder.tv_seed_3.setVisibility(View.GONE);
						viewHolder.tv_audience_3.setVisibility(View.GONE);
						viewHolder.view3.setOnClickListener(new UnLivingClick(user));
					}
					viewHolder.tv_distance_3.setText(distance);
					viewHolder.tv_userNickName_3.setText(user.getNickName());
					imageLoader.displayImage(LiveHelper.getFullUrl(user.getAvatar()), viewHolder.iv_userImg_3, options);
				}
			}
		}
		// currentNum counts this row's slots past the end of the list. With 8 users, row 2 gives 9
		// - 8 = 1 and hides view3; with 7 users it gives 2 and hides view2 and view3. INVISIBLE
		// keeps their space so filled cells keep the column width. Full rows give 0 or less, and
		// nothing is hidden.
		int currentNum = (position + 1) * 3 - userList.size();
		if (currentNum == 1)
		{
			viewHolder.view3.setVisibility(View.INVISIBLE);
		}
		if (currentNum == 2)
		{
			viewHolder.view2.setVisibility(View.INVISIBLE);
			viewHolder.view3.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	
	/**
	 * 刷新
	 */
	public void Load()
	{
		// Increments loadCount and asks the list to redraw from the current userList.
		loadCount++;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 直播点击事件
	 */
	class LivingClick implements View.OnClickListener
	{
		/**
		 * User captured when the row was bound; a click opens LiveActivity from the adapter's
		 * context with this uid under "uid".
		 */
		LiveUser liveuser;

		public LivingClick(LiveUser liveuser)
		{
			super();
			this.liveuser = liveuser;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(context, LiveActivity.class);
			intent.putExtra("uid", liveuser.getUid());
			context.startActivity(intent);
		}

	}

	class UnLivingClick implements View.OnClickListener
	{
		/**
		 * Same as LivingClick but opens PersonalActivity; used for users whose live status is not
		 * 1.
		 */
		LiveUser liveuser;

		public UnLivingClick(LiveUser liveuser)
		{
			super();
			this.liveuser = liveuser;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(context, PersonalActivity.class);
			intent.putExtra("uid", liveuser.getUid());
			context.startActivity(intent);
		}

	}

	/**
	 * Holds the row container plus three cells, each with image, nickname, live marker, audience
	 * and distance views; suffixes 1 to 3 match columns 0 to 2.
	 */
	private static class ViewHolder
	{
		LinearLayout layout_broad;
		View view1;
		ImageView iv_userImg_1;
		TextView tv_userNickName_1;
		TextView tv_seed_1;
		TextView tv_audience_1;
		TextView tv_distance_1;
		View view2;
		ImageView iv_userImg_2;
		TextView tv_userNickName_2;
		TextView tv_seed_2;
		TextView tv_audience_2;
		TextView tv_distance_2;
		View view3;
		ImageView iv_userImg_3;
		TextView tv_userNickName_3;
		TextView tv_seed_3;
		TextView tv_audience_3;
		TextView tv_distance_3;
	}

}
