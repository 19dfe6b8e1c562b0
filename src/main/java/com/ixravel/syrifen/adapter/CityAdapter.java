/*
 * Shows one grid cell per city of the list given at construction, with the city's name, reusing
 * cells the grid hands back. At most one position is marked: setSelected and setSelectedPosition
 * store it, and getView paints that cell red and selected and every other cell dark gray. Storing
 * a position does not redraw the grid; the mark shows in cells drawn afterwards.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.AnchorDetailBean.CityListBean;

import java.util.List;

/**
 * The city grid of the anchor's city screen; the anchor's current city is marked.
 */
public class CityAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<CityListBean> cities;
	/**
	 * -1 matches no position, so no cell is marked until a position is set.
	 */
	private int selected = -1;

	public CityAdapter(Context context, List<CityListBean> cities) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	public void setSelectedPosition(int position) {
		selected = position;
	}

	public void setSelected(int position) {
		setSelectedPosition(position);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_grid_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(cities.get(position).getName());
		// Both state and colour are set on every call because a reused cell still carries the look
		// of the city it showed before.
		name.setSelected(position == selected);
		name.setTextColor(position == selected ? Color.RED : Color.DKGRAY);
		return convertView;
	}
}
