/*
 * Backs a list of guard entries: each row shows an avatar, the guarded user's name, the guard's
 * name, an icon picked by guard level and the expiry date. The row's button opens the guarded
 * user's guard page through OpenGuardClickListener. Row views are cached in a GuardViewHolder2
 * stored as the view tag and reused when the list recycles a row.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.MyGuard;
import com.syrifen.view.CircleImageView;

import java.util.List;

public class GuardListAdapter extends BaseAdapter {

	Context context;
	List<MyGuard> guards;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	
	public GuardListAdapter(Context context,
			List<MyGuard> guards) {
		this.context = context;
		this.guards = guards;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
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
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuardViewHolder2 holder = new GuardViewHolder2();
		MyGuard guard = guards.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_guard, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.userimageview);
			holder.beGuardedNameView = (TextView) convertView
					.findViewById(R.id.beguard_title);
			holder.guardNameView = (TextView) convertView
					.findViewById(R.id.name);
			holder.levelIcon = (ImageView) convertView
					.findViewById(R.id.item_guard_icon);
			holder.expireView = (TextView) convertView
					.findViewById(R.id.guard_time);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.btn_guard_opt);
			convertView.setTag(holder);
		} else {
			holder = (GuardViewHolder2) convertView.getTag();
		}

		// The avatar is loaded from what LiveHelper.getFullUrl returns for guard.avatar, using
		// LiveHelper's shared image options.
		imageLoader.displayImage(com.ixravel.syrifen.tools.LiveHelper.getFullUrl(guard.avatar),
				holder.avatar, com.ixravel.syrifen.tools.LiveHelper.imageOptions);
		holder.beGuardedNameView.setText(guard.beGuardedName);
		holder.guardNameView.setText(guard.guardName);
		int resid = com.ixravel.syrifen.tools.LiveHelper.getGuardResId(guard.level);
		holder.levelIcon.setImageResource(resid);
		// Long.parseLong throws NumberFormatException if expireTime is null or not numeric.
		holder.expireView
				.setText("有效期至"
						+ com.ixravel.syrifen.tools.LiveHelper.formatDateCn(Long.parseLong(guard.expireTime)));

		// A fresh listener per call binds a recycled row's button to the guard it now shows.
		holder.actionButton.setOnClickListener(new OpenGuardClickListener(this,
				guard));
		return convertView;
	}

}
