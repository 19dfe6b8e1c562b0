/*
 * Shows room managers in grid cells with an avatar, nickname, selection mark and richer-level
 * icon. getView inflates a cell or reuses one, then passes its RoomManagerViewHolder and the bean
 * to bindView. bindView sets every view, so recycled cells show current data.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.RoomManagerBean;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerAdapter extends BaseAdapter {
	private Context context;
	private List<RoomManagerBean> managers = new ArrayList<RoomManagerBean>();

	public RoomManagerAdapter(Context context, List<RoomManagerBean> managers) {
		super();
		this.context = context;
		this.managers = managers;
	}

	@Override
	public int getCount() {
		return managers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers read managers by index rather than through
		// getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomManagerViewHolder viewHolder;
		RoomManagerBean manager = managers.get(position);		
		if (convertView == null) {
			// Inflating against parent without attaching gives the cell the grid's layout params,
			// while getView still returns the cell itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.room_manager_gridview_item, parent, false);
			viewHolder = new RoomManagerViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RoomManagerViewHolder) convertView.getTag();
		}
		bindView(viewHolder,manager);
		return convertView;
	}
	
	private void bindView(RoomManagerViewHolder holder,RoomManagerBean bean){
		ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(bean.getAvatar()), holder.avatar);
		holder.nameView.setText(bean.getNickName());
		// isSelected is read as a field. INVISIBLE keeps the mark's space, so cells keep the same
		// size whether selected or not.
		if(bean.isSelected){
			holder.selectedMark.setVisibility(View.VISIBLE);
		}else{
			holder.selectedMark.setVisibility(View.INVISIBLE);
		}
		// The int level becomes a string through concatenation with "" before getFhResId looks up
		// the icon resource.
		int resId = LiveHelper.getFhResId(bean.getRicherLevel()+"");
		holder.levelIcon.setImageResource(resId);
	}
}
