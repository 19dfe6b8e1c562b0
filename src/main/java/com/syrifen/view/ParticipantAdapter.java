/*
 * Feeds a CountdownDialog's participants to its ListView. Each row shows the participant's avatar,
 * loaded from the address completed by LiveHelper, and the name. The row's divider is hidden when
 * sort is 1. Row views are reused through a ParticipantViewHolder kept in the view's tag, so
 * findViewById runs only when a new row is inflated.
 */
package com.syrifen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.ServerInfo;
import com.ixravel.syrifen.tools.LiveHelper;

class ParticipantAdapter extends BaseAdapter {

	private final CountdownDialog owner;

	ParticipantAdapter(CountdownDialog dialog) {
		super();
		owner = dialog;
	}

	@Override
	public int getCount() {
		// Reads the dialog's list on every call rather than holding a copy.
		return owner.participants.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.participants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParticipantViewHolder holder;
		if (convertView == null) {
			// Uses the inflater assigned in the dialog's onCreate.
			convertView = owner.inflater.inflate(
					R.layout.listitem_countdown_user, null);
			holder = new ParticipantViewHolder(this);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.userAvatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.userName);
			holder.divider = convertView.findViewById(R.id.v_divider);
			convertView.setTag(holder);
		} else {
			holder = (ParticipantViewHolder) convertView.getTag();
		}
		ServerInfo info = owner.participants.get(position);
		ImageLoader.getInstance().displayImage(
				LiveHelper.getFullUrl(info.address), holder.avatar,
				LiveHelper.imageOptions);
		holder.nameText.setText(info.name);
		// Both branches set visibility because a reused row may still carry the other state from
		// an earlier position.
		if (info.sort == 1)
			holder.divider.setVisibility(View.GONE);
		else
			holder.divider.setVisibility(View.VISIBLE);
		return convertView;
	}
}
