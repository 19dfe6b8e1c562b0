/*
 * Lists OneHighBean entries with a name, the user's bet number, a "has/total" count and an image,
 * highlighting the row at selectedIndex. For each row, a weight sum derived from the total and
 * left counts is applied to the split_block layout.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.OneHighBean;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

public class OneHighAdapter extends BaseAdapter {

	private Context context;
	private List<OneHighBean> items;
	private int selectedIndex = 0;
	LayoutInflater inflater;

	public OneHighAdapter() {
		super();
	}

	public OneHighAdapter(Context context, List<OneHighBean> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not call notifyDataSetChanged; callers must refresh the list for the highlight to move.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItemHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ns_onehigh_list_item, null);
			viewHolder = new RankItemHolder(this);
			viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.labelView =  (TextView) convertView.findViewById(R.id.label_text);
			viewHolder.valueView = (TextView)convertView.findViewById(R.id.value_text);
			viewHolder.countView = (TextView)convertView.findViewById(R.id.count_text);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.team_icon);
			viewHolder.contentLayout =(LinearLayout)convertView.findViewById(R.id.split_block);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankItemHolder) convertView.getTag();
		}
		OneHighBean item = items.get(position);		
		viewHolder.labelView.setText("" + item.getName());
		viewHolder.valueView.setText("" + item.getMyBetNum());
		viewHolder.countView.setText(item.getHasNums() + "/" + item.getTotalNums());

		if (position == selectedIndex){
			viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#ED3D78"));
		}else{
			// "#00ED3D78" is the highlight colour with alpha 00, which is fully transparent.
			viewHolder.rootLayout.setBackgroundColor(Color.parseColor("#00ED3D78"));
		}
		ImageLoader.getInstance().displayImage(ApiUrls.ONE_HIGH_IMAGE_URL + item.getImg() + ".jpg", viewHolder.iconView, LiveRoomState.displayOptions);	
		// For example, total 50 and left 30 give 50*100 / 20 = 250. When total equals left, the
		// divisor would be 0, so x keeps its large default instead.
		float x = 10000000;
		if (item.getTotalNums() - item.getLeftNums() != 0){
			x = item.getTotalNums()*100 / (item.getTotalNums() - item.getLeftNums());
		}
		viewHolder.contentLayout.setWeightSum(x);
		return convertView;
	}

}
