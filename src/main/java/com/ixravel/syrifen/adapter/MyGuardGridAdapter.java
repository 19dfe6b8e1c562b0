/*
 * Shows the user's guard entries in a grid: each cell displays the guarded user's avatar, name,
 * guard type name and level icon, and expiry date, and its renew button opens GuardActivity for
 * that user's uid.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.GuardActivity;
import com.ixravel.syrifen.entity.MyGuard;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.LiveHelper;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class MyGuardGridAdapter extends BaseAdapter {

	List<MyGuard> guards;
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	
	public MyGuardGridAdapter(Context context,List<MyGuard> guards) {
		this.context = context;
		this.guards = guards;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return guards.size();
	}

	@Override
	public Object getItem(int position) {
		return guards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call; for a recycled view it is replaced by the one stored
		// in the tag.
		viewHolder vh = new viewHolder();
		final MyGuard guard = guards.get(position);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.my_guard_grid_item, null);
			vh.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_user_img);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_nickname);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_guard_type);
			vh.iv_type = (ImageView) convertView.findViewById(R.id.iv_guard_type);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.btn_renew = (Button) convertView.findViewById(R.id.btn_renew_guard);
			convertView.setTag(vh);
		}else{
			vh = (viewHolder) convertView.getTag();
		}
		// The avatar path is expanded by LiveHelper.getFullUrl before loading, with the shared
		// default display options.
		imageLoader.displayImage(LiveHelper.getFullUrl(guard.avatar), vh.iv_head, ImageOptions.defaultOptions);
		vh.tv_name.setText(guard.beGuardedName);
		vh.tv_type.setText(guard.guardName);
		// The guard level is mapped by LiveHelper.getGuardResId to a drawable id for the type
		// icon.
		int imageId = LiveHelper.getGuardResId(guard.level);
		vh.iv_type.setImageResource(imageId);
		// expireTime must be a numeric string; Long.parseLong throws NumberFormatException
		// otherwise, null included.
		vh.tv_date.setText("有效期至"+LiveHelper.formatDateCn(Long.parseLong(guard.expireTime)));
		vh.btn_renew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The uid extra is the guarded user's id, not the viewer's.
				Intent i = new Intent(context, GuardActivity.class);
				i.putExtra("uid", guard.beGuardedUid);
				context.startActivity(i);
			}
		});
		return convertView;
	}
	
	private static class viewHolder {
		CircleImageView iv_head;
		TextView tv_name;
		TextView tv_type;
		ImageView iv_type;
		TextView tv_date;
		Button btn_renew;
	}
}
