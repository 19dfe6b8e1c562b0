/*
 * Shows props and badges from one list in a grid, the first countSize entries being props and the
 * rest badges. Each cell gets an icon, name, expiry text and overdue mark, plus either the
 * remaining count for a prop or the description for a badge.
 */
package com.ixravel.syrifen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.Prop;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.List;

public class MyPropGridAdapter extends BaseAdapter {

	List<Prop> itemList; // 里面会包括道具和徽章
	/**
	 * Number of leading entries in itemList that are props; every later position is treated as a
	 * badge.
	 */
	int countSize;
	LayoutInflater inflater;
	LinearLayout.LayoutParams params;

	public MyPropGridAdapter(List<Prop> itemList, int countSize,
			LayoutInflater inflater) {
		this.itemList = itemList;
		this.countSize = countSize; // 表示道具数量个数
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final viewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_other_prop_grid_item,
					null);
			vh = new viewHolder();
			vh.iv_prop = (ImageView) convertView.findViewById(R.id.iv_prop);
			vh.tv_prop_name = (TextView) convertView
					.findViewById(R.id.tv_prop_name);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			vh.iv_overdue = (ImageView) convertView
					.findViewById(R.id.iv_overdue);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}

		final Prop prop = (Prop) getItem(position);
		// 设置图片
		if (prop.isSignBadge == 1) {
			ImageLoader.getInstance().displayImage(
					NetWorkInfo.item_icon_url + prop.configName
							+ prop.itemCount + ".png", vh.iv_prop,
					AppData.options);
		} else {
			ImageLoader.getInstance().displayImage(
					NetWorkInfo.item_icon_url + prop.configName + ".png",
					vh.iv_prop, AppData.options);
		}

		vh.tv_prop_name.setText(prop.name);
		// Reset on every bind so a recycled cell does not keep the mark from a previous entry.
		vh.iv_overdue.setVisibility(View.GONE);

		// A null or "0" expiry means the item never expires and gets no overdue check.
		if (prop.itemExpireTime == null || prop.itemExpireTime.equals("0")) {
			vh.tv_date.setText("有效期：永久");
		} else {
			vh.tv_date.setText("有效期至"
					+ LiveHelper.formatDateCn(Long.parseLong(prop.itemExpireTime)));

			// 判断过期消息
			if (System.currentTimeMillis() > Long
					.parseLong(prop.itemExpireTime) * 1000) {
				vh.iv_overdue.setVisibility(View.VISIBLE);
			}
		}

		// With countSize 3, positions 0 to 2 show "剩余：N个" and position 3 onward shows the badge
		// description.
		if (position < countSize) {
			// 剩余个数：
			vh.tv_left.setText("剩余：" + prop.itemCount + "个");
		} else {
			// 表示为徽章 就显示徽章的内容
			vh.tv_left.setText(prop.description);
		}

		return convertView;
	}

	class viewHolder {
		ImageView iv_prop; // 道具的小图片
		TextView tv_prop_name; // 名字
		TextView tv_date; // 有效期
		TextView tv_left; // 剩余个数
		ImageView iv_overdue; // 过期消息
	}
}
